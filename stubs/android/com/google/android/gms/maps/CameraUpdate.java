package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for the Google Maps SDK's CameraUpdate (the real SDK is bound to Google Play
 * services): a camera move made by CameraUpdateFactory, worked out against the current camera
 * and the viewport when the map applies it.
 */
public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, int viewportWidth, int viewportHeight);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(CameraPosition current, int viewportWidth, int viewportHeight) {
        return move.apply(current, viewportWidth, viewportHeight);
    }
}
