// Stand-in for the Google Maps type Marker, which the app only declares.
package com.google.android.gms.maps.model;

/**
 * No members here, unlike the Maps SDK's Marker.
 */
public final class Marker {
}
