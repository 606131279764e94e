// Stand-in for Google Play services (not on this host): marker icons of com.google.android.gms.maps.
package com.google.android.gms.maps.model;

/**
 * Makes marker icons; the stand-in map draws none.
 */
public class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_VIOLET = 270.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
