package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Google Maps SDK's BitmapDescriptor (the real SDK is bound to Google Play
 * services): the image of a marker. Made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Not in the real API: the stand-in map draws and hit-tests markers with it. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
