/*
 * Two dp-to-pixel conversions, both using the system display metrics, that differ only in
 * rounding. At density 2.625, 3 dp is 7.875, so dpToPx gives 8 and toPixels gives 7.
 */
package com.melmefen.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts dp values to pixels with the system display density.
 */
public class DimensionUtils {

    /**
     * Multiplies by the density and rounds to the nearest pixel.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Converts through TypedValue, which truncates the fraction.
     */
    public static int toPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
