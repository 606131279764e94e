package com.google.android.gms.maps.model;

public class Marker {
    public LatLng getPosition() { return null; }
}
