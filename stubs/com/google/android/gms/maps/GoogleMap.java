// Stand-in for the Google Maps type GoogleMap, which the app only declares.
package com.google.android.gms.maps;

/**
 * No members here, unlike the Maps SDK's GoogleMap.
 */
public final class GoogleMap {
}
