// Stand-in for Google Play services (not on this host): a marker icon of com.google.android.gms.maps.
package com.google.android.gms.maps.model;

/**
 * A marker icon; never drawn.
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
