// Stand-in for Google Play services (not on this host): the receiver of fused provider fixes.
package com.google.android.gms.location;

/**
 * Receives the fixes FusedLocationProviderClient.requestLocationUpdates asked for.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
