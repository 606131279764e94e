// Stand-in for Google Play services (not on this host): receives the map of a SupportMapFragment.
package com.google.android.gms.maps;

/**
 * Called with the fragment's map once it is created.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
