// Stand-in for Google Play services (not on this host): the map's controls, of which none is drawn.
package com.google.android.gms.maps;

/**
 * Settings of the map's on-screen controls; the stand-in map draws none, so they are not kept.
 */
public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
