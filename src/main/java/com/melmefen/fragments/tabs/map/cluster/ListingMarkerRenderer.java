/*
 * Draws clusters of ListingMarker items on the map and chooses icons from their tags' seen flags
 * and from the cluster the listener reports as selected. A cluster counts as selected when its
 * position equals the listener's selected position. It then gets the SELECTED icon, and after each
 * render its items' tags are sent back through onMarkersUpdated. Other clusters get the SEEN icon
 * when every item is seen and UNSEEN otherwise. Single items get a price icon from
 * MarkerPriceEnum.
 */
package com.melmefen.fragments.tabs.map.cluster;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.MarkerClusterEnum;
import com.melmefen.enumerators.MarkerPriceEnum;
import com.melmefen.listeners.map.MapsRendererListener;

import java.util.ArrayList;

public class ListingMarkerRenderer extends DefaultClusterRenderer<ListingMarker> {
    /**
     * Read on every cluster render for the selected position and the zoom level, and called with
     * the selected cluster's tags; it is used without a null check.
     */
    private MapsRendererListener listener;

    public ListingMarkerRenderer(Context context, GoogleMap map, ClusterManager<ListingMarker> clusterManager, MapsRendererListener listener) {
        super(context, map, clusterManager);

        this.listener = listener;
    }

    @Override
    protected int getBucket(Cluster<ListingMarker> cluster) {
        // The bucket is the exact size, so clusters of different sizes never share a bucket.
        return cluster.getSize();
    }

    @Override
    protected String getClusterText(int bucket) {
        // The renderer adds no count text to cluster icons.
        return "";
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ListingMarker> cluster, MarkerOptions markerOptions) {
        // LatLng equality compares coordinates, so only a cluster whose centre matches the stored
        // position exactly takes the selected look.
        if (listener.getSelectedClusterPosition() == null ||
                !listener.getSelectedClusterPosition().equals(cluster.getPosition())) {
            boolean allMarkersSeen = true;
            // The loop stops at the first unseen item, because one unseen listing is enough to
            // make the whole cluster UNSEEN.
            for (ListingMarker marker : cluster.getItems()) {
                if (!marker.getTag().seen) {
                    allMarkersSeen = false;
                    break;
                }
            }

            markerOptions.icon(allMarkersSeen ?
                    MarkerClusterEnum.SEEN.getBitmapDescriptor(cluster.getSize()) :
                    MarkerClusterEnum.UNSEEN.getBitmapDescriptor(cluster.getSize())
            );
        } else {
            markerOptions.icon(MarkerClusterEnum.SELECTED.getBitmapDescriptor(cluster.getSize()));
        }
    }

    @Override
    protected void onClusterRendered(Cluster<ListingMarker> cluster, Marker marker) {
        super.onClusterRendered(cluster, marker);

        // Tags are collected only for the selected cluster, so the listener gets that cluster's
        // current members each time it is drawn.
        if (listener.getSelectedClusterPosition() != null &&
                listener.getSelectedClusterPosition().equals(cluster.getPosition())) {
            ArrayList<MarkerListingTag> markerListingTags = new ArrayList<>();
            for (ListingMarker clusterMarker : cluster.getItems()) {
                markerListingTags.add(clusterMarker.getTag());
            }

            listener.onMarkersUpdated(markerListingTags);
        }
    }

    @Override
    protected void onClusterUpdated(Cluster<ListingMarker> cluster, Marker marker) {
        // Repeats the icon choice of onBeforeClusterRendered on an already drawn marker, so a
        // change in seen flags or selection shows without a new marker.
        if (listener.getSelectedClusterPosition() == null ||
            !listener.getSelectedClusterPosition().equals(cluster.getPosition())) {
            boolean allMarkersSeen = true;
            for (ListingMarker oneMarker : cluster.getItems()) {
                if (!oneMarker.getTag().seen) {
                    allMarkersSeen = false;
                    break;
                }
            }

            marker.setIcon(
                    allMarkersSeen ? MarkerClusterEnum.SEEN.getBitmapDescriptor(cluster.getSize()) :
                            MarkerClusterEnum.UNSEEN.getBitmapDescriptor(cluster.getSize())
            );
        } else {
            marker.setIcon(MarkerClusterEnum.SELECTED.getBitmapDescriptor(cluster.getSize()));
        }
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<ListingMarker> cluster) {
        // A group is drawn as one cluster only when it has two or more items and the zoom is below
        // 19; at zoom 19.5, for example, every listing is drawn on its own.
        return cluster.getSize() > 1 && listener.getZoomLevel() < 19.0F;
    }

    @Override
    protected void onBeforeClusterItemRendered(ListingMarker markerItem, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(markerItem, markerOptions);

        MarkerListingTag tag = markerItem.getTag();
        // The icon comes from the tag's prices and its featured and seen flags; the last argument
        // is false for every item.
        markerOptions.icon(MarkerPriceEnum.decideDrawable(tag.prices, tag.featured, tag.seen, false));
    }

    @Override
    protected void onClusterItemUpdated(ListingMarker clusterItem, Marker marker) {
        super.onClusterItemUpdated(clusterItem, marker);
    }

    @Override
    protected int getColor(int clusterSize) {
        // Every cluster size gets the same blue, read through the application context.
        return ContextCompat.getColor(MelmeFen.getAppContext(),R.color.blue);
    }
}
