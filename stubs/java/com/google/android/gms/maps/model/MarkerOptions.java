// Stand-in for Google Play services (not on this host): how GoogleMap.addMarker makes a marker.
package com.google.android.gms.maps.model;

/**
 * The marker's point and whether it can be dragged; title and icon are taken and not kept, since
 * nothing is drawn.
 */
public class MarkerOptions {

    LatLng position;
    boolean draggable;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
