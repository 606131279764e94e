// Stand-in for Google Play services (not on this host): a marker on a GoogleMap.
package com.google.android.gms.maps.model;

/**
 * A marker's point; a draggable one moves when the user drags it.
 */
public class Marker {

    private LatLng position;
    private final boolean draggable;

    public Marker(MarkerOptions options) {
        position = options.position;
        draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
