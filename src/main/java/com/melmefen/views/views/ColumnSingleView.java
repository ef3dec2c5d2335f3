/*
 * Inflates a layout with a header and a body text and fills both through setHeaderAndBody.
 * bindViews runs in the constructor right after inflation, so the text views are ready before any
 * setter call.
 */
package com.melmefen.views.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmefen.R;

public class ColumnSingleView extends ConstraintLayout {

    private View rootView;

    private TextView bodyTextView;
    private TextView headerTextView;

    /**
     * @param context Context used to inflate the layout
     */
    public ColumnSingleView(Context context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_column_single, this, true);
        bindViews();
    }

    public void bindViews(){
        headerTextView = rootView.findViewById(R.id.headerTextView);
        bodyTextView = rootView.findViewById(R.id.bodyTextView);
        ImageView iconImageView = rootView.findViewById(R.id.iconImageView);
    }

    /**
     * Each call replaces both texts. TextView shows a null text as empty.
     */
    public void setHeaderAndBody(String header, String body){
        headerTextView.setText(header);
        bodyTextView.setText(body);
    }

}
