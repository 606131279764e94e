// Stand-in for Google Play services (not on this host): where the camera of a GoogleMap looks.
package com.google.android.gms.maps.model;

/**
 * The camera's target point and zoom level.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
