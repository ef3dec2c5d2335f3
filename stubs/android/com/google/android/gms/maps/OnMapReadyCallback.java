package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's OnMapReadyCallback (the real SDK is bound to Google Play
 * services): SupportMapFragment.getMapAsync hands the map to it.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
