package com.google.android.gms.location;

public class LocationSettingsRequest {
    public static class Builder {
        public Builder setAlwaysShow(boolean show) { return this; }
        public Builder addLocationRequest(LocationRequest request) { return this; }
        public LocationSettingsRequest build() { return new LocationSettingsRequest(); }
    }
}
