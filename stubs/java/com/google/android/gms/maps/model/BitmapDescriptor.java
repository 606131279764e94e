package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
