// Stand-in for Google Play services (not on this host): the members of
// com.google.android.gms.location that activities.LocationFinder calls, worked by Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

/**
 * Entry point of the location stand-ins: hands out clients bound to the activity's LocationManager.
 */
public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
