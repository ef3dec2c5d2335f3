/*
 * Renders a map cluster badge: a count text whose size and background come from a
 * MarkerClusterEnum value. The layout is inflated and the text view bound in the constructor, so
 * setClusterContent can be called at once.
 */
package com.melmefen.views.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmefen.R;
import com.melmefen.enumerators.MarkerClusterEnum;

public class MarkerClusterView extends ConstraintLayout {

    private View rootView;

    private TextView countTextView;

    /**
     * @param context Context used to inflate the layout
     */
    public MarkerClusterView(Context context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.marker_cluster, this, true);
        bindViews();
    }

    public void bindViews(){
        countTextView = rootView.findViewById(R.id.countTextView);
    }

    /**
     * The count is shown as given, with no formatting. textSize goes to setTextSize, whose default
     * unit is scaled pixels.
     */
    public void setClusterContent(String count, MarkerClusterEnum clusterEnum){
        countTextView.setText(count);
        countTextView.setTextSize(clusterEnum.textSize);
        countTextView.setBackgroundResource(clusterEnum.background);
    }

}
