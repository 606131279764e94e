package com.google.android.gms.maps.model;

public class MarkerOptions {
    public MarkerOptions position(LatLng latLng) { return this; }
    public MarkerOptions title(String title) { return this; }
    public MarkerOptions draggable(boolean draggable) { return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { return this; }
}
