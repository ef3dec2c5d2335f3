package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's MarkerOptions (the real SDK is bound to Google Play
 * services): what a marker is made with (position, icon, z-index, title, snippet, visibility).
 */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private String title;
    private String snippet;
    private boolean visible = true;

    public MarkerOptions position(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor iconDescriptor) {
        this.icon = iconDescriptor;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }
}
