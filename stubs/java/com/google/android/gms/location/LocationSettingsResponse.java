// Stand-in for Google Play services (not on this host): the answer of a successful settings check.
package com.google.android.gms.location;

/**
 * Result of a successful SettingsClient.checkLocationSettings; it carries nothing.
 */
public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
