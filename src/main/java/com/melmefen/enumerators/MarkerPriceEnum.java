/*
 * Produces price-tag map marker icons in four styles. decideDrawable picks the style from a
 * listing's flags. getBitmapDescriptor then renders the lowest price into a MarkerPriceView styled
 * by the constant's drawables, text size and padding, adding a trailing plus when a second price
 * differs.
 */
package com.melmefen.enumerators;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.maps.android.ui.IconGenerator;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.utils.StringUtils;
import com.melmefen.views.views.MarkerPriceView;

public enum MarkerPriceEnum {
    SELECTED                (0, R.drawable.shape_rounded_rectangle_4_blue_dark_3, R.drawable.shape_triangle_downward_blue_dark_3, 15, 6, 8),
    UNSEEN_FREE             (0, R.drawable.shape_rounded_rectangle_4_blue, R.drawable.shape_triangle_downward_blue, 12, 5, 5),
    UNSEEN_PREMIUM          (1, R.drawable.shape_rounded_rectangle_4_blue_highlight, R.drawable.shape_triangle_downward_blue_highlight, 12, 5, 5),
    SEEN                    (2, R.drawable.shape_rounded_rectangle_4_gray_dark_2, R.drawable.shape_triangle_downward_gray_dark_2, 12, 5, 5);

    /**
     * Not unique: SELECTED and UNSEEN_FREE both hold 0, so a lookup by value cannot tell them
     * apart.
     */
    public final int value;
    public int background, pointer, textSize, topPadding, sidePadding;

    MarkerPriceEnum(int value, int background, int pointer, int textSize, int topPadding, int sidePadding) {
        this.value = value;
        this.background = background;
        this.pointer = pointer;
        this.textSize = textSize;
        this.topPadding = topPadding;
        this.sidePadding = sidePadding;
    }

    /**
     * Selected wins over seen, and seen wins over premium; isPremium matters only for markers that
     * are neither selected nor seen.
     */
    public static BitmapDescriptor decideDrawable(Double[] prices, boolean isPremium, boolean isSeen, boolean isSelected) {
        BitmapDescriptor drawable;
        if (isSelected) {
            drawable = SELECTED.getBitmapDescriptor(prices);
        } else if (isSeen) {
            drawable = SEEN.getBitmapDescriptor(prices);
        } else {
            if (!isPremium) {
                drawable = UNSEEN_FREE.getBitmapDescriptor(prices);
            } else {
                drawable = UNSEEN_PREMIUM.getBitmapDescriptor(prices);
            }
        }
        return drawable;
    }

    /**
     * Reads at most the first two prices. A null or empty array leaves both at 0, and a null
     * element throws on unboxing.
     */
    public BitmapDescriptor getBitmapDescriptor(Double[] prices) {
        int min = 0;
        int max = 0;
        if (prices != null && prices.length > 0) {
            // intValue truncates toward zero, so 1299.99 becomes 1299.
            min = prices[0].intValue();
        }
        if (prices != null && prices.length > 1) {
            max = prices[1].intValue();
        }
        String price = StringUtils.formatPrice(min);
        MarkerPriceView priceView = new MarkerPriceView(MelmeFen.getContext());
        // Only the minimum is shown, with a plus whenever the two ints differ. {1200.0, 1500.0}
        // gets a plus and {1200.0, 1200.0} does not; {1200.0} alone also gets one, because max
        // stays 0.
        priceView.setPriceContent(min != max ? price + "+" : price, this);

        IconGenerator iconFactory = new IconGenerator(MelmeFen.getContext());
        iconFactory.setBackground(null);
        iconFactory.setContentPadding(0, 0, 0, 0);
        iconFactory.setContentView(priceView);
        BitmapDescriptor drawable = BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon());
        return drawable;
    }
}
