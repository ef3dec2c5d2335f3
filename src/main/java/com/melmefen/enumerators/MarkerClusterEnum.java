/*
 * Produces map marker icons for clusters of listings in three states, each with its own background
 * drawable and text size. getBitmapDescriptor draws the cluster count into a MarkerClusterView
 * styled by the constant, then renders that view to a bitmap.
 */
package com.melmefen.enumerators;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.maps.android.ui.IconGenerator;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.views.views.MarkerClusterView;

public enum MarkerClusterEnum {
    SELECTED(0, R.drawable.ic_map_marker_cluster_selected, 19),
    UNSEEN(1, R.drawable.ic_map_marker_cluster_unseen, 14),
    SEEN(2, R.drawable.ic_map_marker_cluster_seen, 14);

    public final int value;
    public int background, textSize;

    MarkerClusterEnum(int value, int background, int textSize) {
        this.value = value;
        this.background = background;
        this.textSize = textSize;
    }

    /**
     * Builds a new view and bitmap on every call, with no caching; the count is shown in decimal,
     * so 42 becomes "42". A null background and zero padding leave only the view in the bitmap.
     */
    public BitmapDescriptor getBitmapDescriptor(int number) {
        MarkerClusterView clusterView = new MarkerClusterView(MelmeFen.getContext());
        clusterView.setClusterContent(Integer.toString(number), this);

        IconGenerator iconFactory = new IconGenerator(MelmeFen.getContext());
        iconFactory.setContentView(clusterView);
        iconFactory.setBackground(null);
        iconFactory.setContentPadding(0, 0, 0, 0);
        return BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon());
    }
}
