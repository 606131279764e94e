// Stand-in for Google Play services (not on this host): a point of com.google.android.gms.maps.
package com.google.android.gms.maps.model;

/**
 * A point in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
