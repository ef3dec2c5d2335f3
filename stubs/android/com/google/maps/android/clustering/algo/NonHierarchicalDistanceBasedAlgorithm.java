package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for android-maps-utils' NonHierarchicalDistanceBasedAlgorithm (the real library drives
 * the real map). Items are projected as the stand-in map projects them (Web Mercator, 256 px
 * tiles, so at zoom z the world is 256 * 2^z px wide) and grouped greedily in the order they were
 * added: the first item not yet in a cluster seeds one at its own position, and every other item
 * not yet in a cluster that lies within the maximum distance (screen px at that zoom; 100 unless
 * set) of the seed joins it. A given set of items therefore always clusters at the same position.
 */
public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {

    private static final int DEFAULT_MAX_DISTANCE_AT_ZOOM = 100;
    private static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    private final Set<T> items = new LinkedHashSet<>();
    private int maxDistance = DEFAULT_MAX_DISTANCE_AT_ZOOM;

    public NonHierarchicalDistanceBasedAlgorithm() {
    }

    @Override
    public boolean addItem(T item) {
        return items.add(item);
    }

    @Override
    public boolean removeItem(T item) {
        return items.remove(item);
    }

    @Override
    public void clearItems() {
        items.clear();
    }

    @Override
    public Collection<T> getItems() {
        return Collections.unmodifiableCollection(new ArrayList<>(items));
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        // The fractional zoom is used as given here. The library truncates the zoom to an int
        // before it works out the span, so its clusters change only at whole zoom levels.
        double worldSize = TILE_SIZE * Math.pow(2, zoom);
        List<T> ordered = new ArrayList<>(items);
        int n = ordered.size();
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = (ordered.get(i).getPosition().longitude + 180) / 360 * worldSize;
            double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, ordered.get(i).getPosition().latitude));
            double sin = Math.sin(Math.toRadians(lat));
            y[i] = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        }
        boolean[] taken = new boolean[n];
        Set<StaticCluster<T>> clusters = new LinkedHashSet<>();
        for (int seed = 0; seed < n; seed++) {
            if (taken[seed]) {
                continue;
            }
            taken[seed] = true;
            StaticCluster<T> cluster = new StaticCluster<>(ordered.get(seed).getPosition());
            cluster.add(ordered.get(seed));
            // The library moves an item that is already taken to a later seed that lies closer.
            // This greedy pass never does that, so an item stays with the first seed in range.
            for (int other = seed + 1; other < n; other++) {
                if (!taken[other]) {
                    double dx = Math.abs(x[other] - x[seed]);
                    // Across the antimeridian the short way round counts.
                    dx = Math.min(dx, worldSize - dx);
                    double dy = y[other] - y[seed];
                    if (Math.sqrt(dx * dx + dy * dy) <= maxDistance) {
                        taken[other] = true;
                        cluster.add(ordered.get(other));
                    }
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    @Override
    public void setMaxDistanceBetweenClusteredItems(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    @Override
    public int getMaxDistanceBetweenClusteredItems() {
        return maxDistance;
    }
}
