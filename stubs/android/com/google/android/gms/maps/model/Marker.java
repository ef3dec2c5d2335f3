package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/**
 * Stand-in for the Google Maps SDK's Marker (the real SDK is bound to Google Play services): a
 * marker on the stand-in map, made by GoogleMap.addMarker. It keeps its position, icon, tag,
 * z-index and visibility and tells its map when it changes or is removed.
 */
public final class Marker {

    private LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private boolean visible;
    /**
     * The SDK's Marker also has setTitle and setSnippet; in this stub the title and snippet are
     * fixed when the marker is made.
     */
    private final String title;
    private final String snippet;
    private Object tag;
    private boolean removed;
    private final Runnable onChange;
    private final Consumer<Marker> onRemove;

    /**
     * Not in the real API (the real marker is made by the map only): the stand-in map passes what
     * to do when the marker changes (redraw) and when it is removed (drop it from the map).
     */
    public Marker(MarkerOptions options, Runnable onChange, Consumer<Marker> onRemove) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("Position is required in MarkerOptions.");
        }
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latLng;
        changed();
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
        changed();
    }

    /** Not in the real API: the stand-in map draws and hit-tests the marker with it. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Removes the marker from its map; a second call does nothing. */
    public void remove() {
        if (!removed) {
            removed = true;
            if (onRemove != null) {
                onRemove.accept(this);
            }
        }
    }

    private void changed() {
        if (!removed && onChange != null) {
            onChange.run();
        }
    }
}
