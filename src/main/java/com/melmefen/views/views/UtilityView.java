/*
 * Inflates a layout with an icon and a text and fills both through setIconAndText. The constructor
 * binds the views right after inflation.
 */
package com.melmefen.views.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmefen.R;

public class UtilityView extends ConstraintLayout {

    private View rootView;

    private ImageView utilityImageView;
    private TextView utilityTextView;

    public UtilityView(Context context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_utility, this, true);
        bindViews();
    }

    public void bindViews(){
        rootView.findViewById(R.id.utilityBackgroundView);
        utilityImageView = rootView.findViewById(R.id.utilityImageView);
        utilityTextView = rootView.findViewById(R.id.utilityTextView);
    }

    /**
     * An icon of -1 leaves the image view unchanged, so it keeps whatever image it already had.
     * The text is replaced on every call.
     */
    public void setIconAndText(String text, int icon){
        if (icon != -1) {
            utilityImageView.setImageResource(icon);
        }

        utilityTextView.setText(text);
    }

}
