package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

/**
 * Stand-in for android-maps-utils' clustering Algorithm (the real library drives the real map):
 * holds items and groups them into clusters for a zoom level.
 */
public interface Algorithm<T extends ClusterItem> {
    /**
     * The library's Algorithm also has addItems, removeItems, lock and unlock, which this stub
     * leaves out.
     */
    boolean addItem(T item);

    boolean removeItem(T item);

    void clearItems();

    Collection<T> getItems();

    Set<? extends Cluster<T>> getClusters(float zoom);

    void setMaxDistanceBetweenClusteredItems(int maxDistance);

    int getMaxDistanceBetweenClusteredItems();
}
