package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the Google Maps SDK's Polygon (the real SDK is bound to Google Play services): a
 * polygon on the stand-in map, made by GoogleMap.addPolygon; remove() takes it off the map.
 */
public final class Polygon {

    /**
     * The SDK's Polygon can change its points, colours and width after it is made; this stub fixes
     * them in the constructor.
     */
    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;
    private final Consumer<Polygon> onRemove;
    private boolean removed;

    /**
     * Not in the real API (the real polygon is made by the map only): the stand-in map passes what
     * to do when the polygon is removed.
     */
    public Polygon(PolygonOptions options, Consumer<Polygon> onRemove) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.strokeWidth = options.getStrokeWidth();
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /** Removes the polygon from its map; a second call does nothing. */
    public void remove() {
        if (!removed) {
            removed = true;
            if (onRemove != null) {
                onRemove.accept(this);
            }
        }
    }
}
