package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's UiSettings (the real SDK is bound to Google Play services):
 * the map's built-in controls; the stand-in keeps the my-location button setting (it draws no
 * controls of its own).
 */
public final class UiSettings {

    boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        // Only stored; the real map shows or hides its button by it.
        myLocationButtonEnabled = enabled;
    }
}
