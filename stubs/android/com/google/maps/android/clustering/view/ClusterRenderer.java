package com.google.maps.android.clustering.view;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Set;

/**
 * Stand-in for android-maps-utils' ClusterRenderer (the real library drives the real map): draws
 * the clusters ClusterManager works out and reports clicks on them.
 */
public interface ClusterRenderer<T extends ClusterItem> {
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener);

    void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener);

    void setAnimation(boolean animate);

    /** Called when the renderer is given to a ClusterManager. */
    void onAdd();

    /** Called when another renderer takes its place: its markers go. */
    void onRemove();
}
