package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for android-maps-utils' DefaultClusterRenderer (the real one drives the real map).
 * onClustersChanged draws each cluster that shouldRenderAsCluster accepts as one marker in the
 * manager's cluster-marker collection (onBeforeClusterRendered / onClusterRendered for a new
 * marker, onClusterUpdated for a cluster of the same items already drawn) and every item of the
 * other clusters as its own marker in the item collection (onBeforeClusterItemRendered /
 * onClusterItemRendered, or onClusterItemUpdated for an item already drawn); markers of clusters
 * and items that are gone are removed. Clicks on these markers go to the cluster / item click
 * listeners. By default clusters of 4 or more are drawn as a circle of getColor(bucket) with
 * getClusterText(bucket), the bucket from getBucket (the size, rounded down to 10, 20, 50, 100,
 * 200, 500 or 1000 from 10 up). Marker moves are not animated.
 */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};
    private static final int MIN_CLUSTER_SIZE = 4;

    private final Context context;
    private final GoogleMap map;
    private final ClusterManager<T> clusterManager;
    private final float density;
    private final Map<Integer, BitmapDescriptor> iconsByBucket = new HashMap<>();

    private final Map<T, Marker> itemMarkers = new LinkedHashMap<>();
    private final Map<Marker, T> itemOfMarker = new HashMap<>();
    private final Map<Set<T>, Marker> clusterMarkers = new LinkedHashMap<>();
    private final Map<Marker, Cluster<T>> clusterOfMarker = new HashMap<>();

    private ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private ClusterManager.OnClusterItemClickListener<T> clusterItemClickListener;
    private boolean animate = true;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
        this.clusterManager = clusterManager;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onAdd() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(marker -> {
            T item = itemOfMarker.get(marker);
            return item != null && clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(item);
        });
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(marker -> {
            Cluster<T> cluster = clusterOfMarker.get(marker);
            return cluster != null && clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        });
    }

    @Override
    public void onRemove() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
        MarkerManager.Collection items = clusterManager.getMarkerCollection();
        for (Marker marker : itemMarkers.values()) {
            items.remove(marker);
        }
        MarkerManager.Collection clusters = clusterManager.getClusterMarkerCollection();
        for (Marker marker : clusterMarkers.values()) {
            clusters.remove(marker);
        }
        itemMarkers.clear();
        itemOfMarker.clear();
        clusterMarkers.clear();
        clusterOfMarker.clear();
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        Map<T, Marker> oldItemMarkers = new LinkedHashMap<>(itemMarkers);
        Map<Set<T>, Marker> oldClusterMarkers = new LinkedHashMap<>(clusterMarkers);
        itemMarkers.clear();
        itemOfMarker.clear();
        clusterMarkers.clear();
        clusterOfMarker.clear();
        MarkerManager.Collection itemCollection = clusterManager.getMarkerCollection();
        MarkerManager.Collection clusterCollection = clusterManager.getClusterMarkerCollection();

        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                Set<T> key = new HashSet<>(cluster.getItems());
                Marker marker = oldClusterMarkers.remove(key);
                if (marker != null) {
                    if (!marker.getPosition().equals(cluster.getPosition())) {
                        marker.setPosition(cluster.getPosition());
                    }
                    clusterMarkers.put(key, marker);
                    clusterOfMarker.put(marker, cluster);
                    onClusterUpdated(cluster, marker);
                } else {
                    MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                    onBeforeClusterRendered(cluster, options);
                    marker = clusterCollection.addMarker(options);
                    clusterMarkers.put(key, marker);
                    clusterOfMarker.put(marker, cluster);
                    onClusterRendered(cluster, marker);
                }
            } else {
                for (T item : cluster.getItems()) {
                    Marker marker = oldItemMarkers.remove(item);
                    if (marker != null) {
                        if (!marker.getPosition().equals(item.getPosition())) {
                            marker.setPosition(item.getPosition());
                        }
                        itemMarkers.put(item, marker);
                        itemOfMarker.put(marker, item);
                        onClusterItemUpdated(item, marker);
                    } else {
                        MarkerOptions options = new MarkerOptions().position(item.getPosition());
                        onBeforeClusterItemRendered(item, options);
                        marker = itemCollection.addMarker(options);
                        itemMarkers.put(item, marker);
                        itemOfMarker.put(marker, item);
                        onClusterItemRendered(item, marker);
                    }
                }
            }
        }
        for (Marker gone : oldItemMarkers.values()) {
            itemCollection.remove(gone);
        }
        for (Marker gone : oldClusterMarkers.values()) {
            clusterCollection.remove(gone);
        }
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    @Override
    public void setAnimation(boolean animate) {
        this.animate = animate;
    }

    // ----- hooks for subclasses

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    protected int getBucket(Cluster<T> cluster) {
        int size = cluster.getSize();
        if (size < BUCKETS[0]) {
            return size;
        }
        int bucket = BUCKETS[0];
        for (int candidate : BUCKETS) {
            if (size >= candidate) {
                bucket = candidate;
            }
        }
        return bucket;
    }

    protected String getClusterText(int bucket) {
        return bucket < BUCKETS[0] ? String.valueOf(bucket) : bucket + "+";
    }

    /** From light blue for small clusters towards deep red for large ones. */
    protected int getColor(int clusterSize) {
        // The hue here falls in a straight line from 220 to 0 as the size grows to 300, at
        // saturation 0.85 and value 0.75. The library's default lets the hue fall with the square
        // of (300 - size) and uses saturation 1 and value 0.6, so the colours differ.
        float fraction = Math.min(clusterSize, 300) / 300f;
        float hue = 220f * (1 - fraction);
        return Color.HSVToColor(new float[]{hue, 0.85f, 0.75f});
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(getDescriptorForCluster(cluster));
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }

    protected void onClusterUpdated(Cluster<T> cluster, Marker marker) {
        marker.setIcon(getDescriptorForCluster(cluster));
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null) {
            markerOptions.title(item.getTitle());
        }
        // A snippet is always set as the snippet here, even when the item has no title. The
        // library's default instead shows the snippet as the title when there is no title.
        if (item.getSnippet() != null) {
            markerOptions.snippet(item.getSnippet());
        }
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    /** The marker's position is already brought up to date by the renderer. */
    protected void onClusterItemUpdated(T item, Marker marker) {
    }

    /**
     * The icon here is drawn straight onto a Canvas as two circles. The library's default builds
     * it with its IconGenerator over a ring background, so the size and look differ, though both
     * keep one icon per bucket.
     */
    protected BitmapDescriptor getDescriptorForCluster(Cluster<T> cluster) {
        int bucket = getBucket(cluster);
        BitmapDescriptor descriptor = iconsByBucket.get(bucket);
        if (descriptor == null) {
            int size = Math.max(1, Math.round(40 * density));
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xb0ffffff);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setColor(getColor(bucket));
            canvas.drawCircle(size / 2f, size / 2f, size / 2f - 3 * density, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            canvas.drawText(getClusterText(bucket), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            iconsByBucket.put(bucket, descriptor);
        }
        return descriptor;
    }
}
