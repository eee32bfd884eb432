// Stand-in for the Google Maps type MarkerOptions, which the app only declares.
package com.google.android.gms.maps.model;

/**
 * No members here, unlike the Maps SDK's MarkerOptions.
 */
public final class MarkerOptions {
}
