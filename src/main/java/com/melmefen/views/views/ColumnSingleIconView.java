/*
 * Inflates a layout with one icon and a body text and fills both through setIconAndBody. The
 * constructor binds the child views right after inflation, so the setter can be called as soon as
 * the view exists.
 */
package com.melmefen.views.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmefen.R;

public class ColumnSingleIconView extends ConstraintLayout {

    private View rootView;

    private TextView bodyTextView;
    private ImageView icon1ImageView;

    /**
     * @param context Context used to inflate the layout
     */
    public ColumnSingleIconView(Context context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_column_single_icon, this, true);
        bindViews();
    }

    public void bindViews(){
        icon1ImageView = rootView.findViewById(R.id.iconImageView);
        bodyTextView = rootView.findViewById(R.id.bodyTextView);
    }

    /**
     * icon1 is a drawable resource id set on the image view, and body replaces the current text.
     */
    public void setIconAndBody(int icon1, String body){
        icon1ImageView.setImageResource(icon1);
        bodyTextView.setText(body);
    }

}
