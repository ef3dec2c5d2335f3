package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for android-maps-utils' ClusterItem (the real library drives the real map): an item
 * that ClusterManager places on the map and groups into clusters.
 */
public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
