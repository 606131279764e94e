// Stand-in for Google Play services (not on this host): named by LocationCallback; the stand-in
// client never reports availability.
package com.google.android.gms.location;

/**
 * Whether fixes can be had; never sent by the stand-in client.
 */
public class LocationAvailability {
}
