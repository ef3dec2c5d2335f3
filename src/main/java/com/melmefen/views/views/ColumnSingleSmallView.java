/*
 * Inflates a header-and-body layout whose background and header top margin can be changed after
 * construction. Views are bound in the constructor, so applyBackground, setHeaderAndBody and
 * setTopMargin all rely on that inflation having happened first.
 */
package com.melmefen.views.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmefen.R;
import com.melmefen.utils.DimensionUtils;

public class ColumnSingleSmallView extends ConstraintLayout {

    private View rootView;

    private ConstraintLayout backgroundLayout;
    private TextView bodyTextView;
    private TextView headerTextView;

    /**
     * @param context Context used to inflate the layout
     */
    public ColumnSingleSmallView(Context context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_column_single_small, this, true);
        bindViews();
    }

    /**
     * Takes a drawable resource id and applies it to the inner background layout, not to this
     * view.
     */
    public void applyBackground(int background) {
        backgroundLayout.setBackgroundResource(background);
    }

    public void bindViews(){
        backgroundLayout = rootView.findViewById(R.id.backgroundConstraintLayout);
        headerTextView = rootView.findViewById(R.id.headerTextView);
        bodyTextView = rootView.findViewById(R.id.bodyTextView);
    }

    public void setHeaderAndBody(String header, String body){
        headerTextView.setText(header);
        bodyTextView.setText(body);
    }

    /**
     * topMargin is in dp and is converted with DimensionUtils.dpToPx. The cast requires the
     * header's layout params to be MarginLayoutParams.
     */
    public void setTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) headerTextView.getLayoutParams();
        marginLayoutParams.topMargin = DimensionUtils.dpToPx(topMargin);
    }
}
