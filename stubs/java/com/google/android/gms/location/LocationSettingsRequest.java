// Stand-in for Google Play services (not on this host): the request of a location settings check.
package com.google.android.gms.location;

/**
 * What SettingsClient.checkLocationSettings is asked to check. The stand-in check reads only
 * whether a provider is on, so the request keeps nothing.
 */
public class LocationSettingsRequest {

    public static class Builder {
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
