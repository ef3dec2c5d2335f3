/*
 * Renders a map price marker: a price label plus a pointer image, both styled from one
 * MarkerPriceEnum value. The constructor inflates and binds the views. setPriceContent then
 * applies the text, background, text size, padding and pointer image together.
 */
package com.melmefen.views.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmefen.R;
import com.melmefen.enumerators.MarkerPriceEnum;
import com.melmefen.utils.DimensionUtils;

public class MarkerPriceView extends ConstraintLayout {

    private View rootView;

    private TextView priceTextView;
    private ImageView pointerImageView;

    /**
     * @param context Context for the MarkerPriceView to access resources
     */
    public MarkerPriceView(Context context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.marker_price, this, true);
        bindViews();
    }

    public void bindViews(){
        priceTextView = rootView.findViewById(R.id.priceTextView);
        pointerImageView = rootView.findViewById(R.id.pointerImageView);
    }

    public void setPriceContent(String price, MarkerPriceEnum markerPrice){
        priceTextView.setText(price);
        priceTextView.setBackgroundResource(markerPrice.background);
        priceTextView.setTextSize(markerPrice.textSize);
        // sidePadding is used for both left and right, and topPadding for both top and bottom.
        // Each is passed through DimensionUtils.dpToPx first, since setPadding takes pixels.
        priceTextView.setPadding(DimensionUtils.dpToPx(markerPrice.sidePadding), DimensionUtils.dpToPx(markerPrice.topPadding), DimensionUtils.dpToPx(markerPrice.sidePadding), DimensionUtils.dpToPx(markerPrice.topPadding));
        pointerImageView.setImageResource(markerPrice.pointer);
    }

}
