package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public void clear() {}
    public void setMapType(int type) {}
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {}
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {}
    public void moveCamera(CameraUpdate update) {}
    public void animateCamera(CameraUpdate update) {}
    public UiSettings getUiSettings() { return new UiSettings(); }
    public Marker addMarker(MarkerOptions options) { return new Marker(); }
}
