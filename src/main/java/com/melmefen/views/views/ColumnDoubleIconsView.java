/*
 * Shows two header-and-icon pairs from an inflated layout. The constructor inflates the layout
 * into this view and calls bindViews, so the setters work right after construction.
 * setIconsAndHeaders fills both pairs, while setHeadersOnly sets only the two texts and removes
 * both icons from the layout.
 */
package com.melmefen.views.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmefen.R;

public class ColumnDoubleIconsView extends ConstraintLayout {

    private View rootView;

    private TextView header1TextView;
    private ImageView icon1ImageView;
    private TextView header2TextView;
    private ImageView icon2ImageView;

    /**
     * @param context Context used to inflate the layout
     */
    public ColumnDoubleIconsView(Context context) {
        super(context);

        // With attachToRoot set to true the inflated children become children of this view, and
        // the returned root is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_column_double_icons, this, true);
        bindViews();
    }

    public void bindViews(){
        header1TextView = rootView.findViewById(R.id.header1TextView);
        icon1ImageView = rootView.findViewById(R.id.icon1ImageView);
        header2TextView = rootView.findViewById(R.id.header2TextView);
        icon2ImageView = rootView.findViewById(R.id.icon2ImageView);
    }

    /**
     * Both icon arguments are drawable resource ids. Visibility is not touched here, so icons
     * hidden by setHeadersOnly stay GONE.
     */
    public void setIconsAndHeaders(String header1, int icon1, String header2, int icon2){
        header1TextView.setText(header1);
        icon1ImageView.setImageResource(icon1);
        header2TextView.setText(header2);
        icon2ImageView.setImageResource(icon2);
    }

    public void setHeadersOnly(String header1, String header2){
        header1TextView.setText(header1);
        icon1ImageView.setVisibility(GONE);
        header2TextView.setText(header2);
        icon2ImageView.setVisibility(GONE);
    }

}
