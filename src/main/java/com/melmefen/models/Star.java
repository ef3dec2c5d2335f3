/*
 * Pairs an ImageView with a flag for whether that star is drawn filled, and every new star starts
 * unfilled.
 */
package com.melmefen.models;

import android.widget.ImageView;

public class Star {
    public ImageView imageView;
    public boolean filledIn;
    public Star(ImageView imageView) {
        this.imageView = imageView;
        filledIn = false;
    }
}
