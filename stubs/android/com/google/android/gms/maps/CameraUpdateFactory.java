package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps SDK's CameraUpdateFactory (the real SDK is bound to Google Play
 * services): camera moves to a point (newLatLng), to a point and zoom (newLatLngZoom), to fit
 * bounds with a padding (newLatLngBounds, worked out in Web Mercator over the map's viewport) and
 * to a zoom level (zoomTo). The map clamps the zoom to its min/max preferences.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, w, h) -> new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, w, h) -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, w, h) -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    /**
     * The largest zoom at which the bounds fit inside the viewport less the padding on each side,
     * centred on the bounds' middle in projected space. Bounds of a single point give an unbounded
     * zoom, which the map clamps to its maximum.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Works out against the fixed GoogleMap viewport, never the laid-out view; the real
        // factory measures the map view and throws an IllegalStateException when the map has not
        // been laid out yet.
        return new CameraUpdate((current, w, h) -> {
            double size = Projection.TILE_SIZE;
            double west = Projection.worldX(bounds.southwest.longitude, size);
            double east = Projection.worldX(bounds.northeast.longitude, size);
            if (east < west) {
                east += size;
            }
            double north = Projection.worldY(bounds.northeast.latitude, size);
            double south = Projection.worldY(bounds.southwest.latitude, size);
            double width = Math.max(1, w - 2 * padding);
            double height = Math.max(1, h - 2 * padding);
            double zoomX = east - west > 0 ? Math.log(width / (east - west)) / Math.log(2) : Double.POSITIVE_INFINITY;
            double zoomY = south - north > 0 ? Math.log(height / (south - north)) / Math.log(2) : Double.POSITIVE_INFINITY;
            double zoom = Math.min(zoomX, zoomY);
            LatLng center = new LatLng(Projection.latitude((north + south) / 2, size),
                    Projection.longitude((west + east) / 2, size));
            float clampedZoom = Double.isInfinite(zoom) ? Float.MAX_VALUE : (float) zoom;
            // Keeps the current tilt and bearing, unlike the real newLatLngBounds, whose update
            // always gives a tilt and bearing of 0.
            return new CameraPosition(center, clampedZoom, current.tilt, current.bearing);
        });
    }
}
