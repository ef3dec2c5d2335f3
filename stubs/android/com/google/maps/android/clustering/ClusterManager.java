package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Set;

/**
 * Stand-in for android-maps-utils' ClusterManager (the real one drives the real map). It holds the
 * items in its algorithm (NonHierarchicalDistanceBasedAlgorithm unless set), and cluster() groups
 * them at the map's current zoom and hands the clusters to the renderer (DefaultClusterRenderer
 * unless set), which draws them in two marker collections of this manager's MarkerManager and
 * routes clicks on them to the cluster / cluster-item listeners. Adding or removing items changes
 * the map only at the next cluster(). Clustering runs synchronously on the calling thread.
 */
public class ClusterManager<T extends ClusterItem> {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private Algorithm<T> algorithm;
    private ClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private boolean animate = true;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.markerManager = new MarkerManager(map);
        this.markers = markerManager.newCollection();
        this.clusterMarkers = markerManager.newCollection();
        this.algorithm = new NonHierarchicalDistanceBasedAlgorithm<>();
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
        renderer.onAdd();
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer.setOnClusterClickListener(null);
        this.renderer.setOnClusterItemClickListener(null);
        this.renderer.onRemove();
        this.renderer = renderer;
        renderer.onAdd();
        renderer.setOnClusterClickListener(clusterClickListener);
        renderer.setOnClusterItemClickListener(clusterItemClickListener);
        renderer.setAnimation(animate);
        cluster();
    }

    /** The items held so far move into the new algorithm. */
    public void setAlgorithm(Algorithm<T> algorithm) {
        for (T item : this.algorithm.getItems()) {
            algorithm.addItem(item);
        }
        this.algorithm = algorithm;
        cluster();
    }

    public void setAnimation(boolean animate) {
        this.animate = animate;
        renderer.setAnimation(animate);
    }

    public boolean addItem(T item) {
        return algorithm.addItem(item);
    }

    public boolean removeItem(T item) {
        return algorithm.removeItem(item);
    }

    /** Groups the items at the map's current zoom and re-renders the markers. */
    public void cluster() {
        // Nothing in this stub calls cluster() when the camera moves. The library's ClusterManager
        // is a GoogleMap.OnCameraIdleListener and re-clusters when the zoom changes. This stub
        // does not listen to the camera, so the caller must call cluster() again after a zoom.
        Set<? extends Cluster<T>> clusters = algorithm.getClusters(map.getCameraPosition().zoom);
        renderer.onClustersChanged(clusters);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
        renderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
        renderer.setOnClusterItemClickListener(listener);
    }
}
