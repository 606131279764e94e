package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public LocationRequest setInterval(long millis) { return this; }
    public LocationRequest setFastestInterval(long millis) { return this; }
    public LocationRequest setNumUpdates(int count) { return this; }
    public LocationRequest setPriority(int priority) { return this; }
}
