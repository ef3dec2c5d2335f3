package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for the Google Maps SDK's Projection (the real SDK is bound to Google Play services):
 * a snapshot of the camera over the map's fixed viewport (GoogleMap.VIEWPORT_WIDTH x
 * VIEWPORT_HEIGHT px, the camera target at its centre), in Web Mercator with 256 px tiles, so
 * that at zoom z the world is 256 * 2^z px wide. Converts between screen points and LatLng and
 * gives the visible region. Tilt and bearing are not modelled (the map is always seen from above,
 * north up).
 */
public final class Projection {

    static final double TILE_SIZE = 256;
    static final double MAX_LATITUDE = 85.05112878;

    private final int width;
    private final int height;
    private final double worldSize;
    private final double centerX;
    private final double centerY;

    Projection(CameraPosition camera, int width, int height) {
        this.width = width;
        this.height = height;
        this.worldSize = TILE_SIZE * Math.pow(2, camera.zoom);
        this.centerX = worldX(camera.target.longitude, worldSize);
        this.centerY = worldY(camera.target.latitude, worldSize);
    }

    public Point toScreenLocation(LatLng location) {
        // The point is in the fixed viewport's px, not the view's; the real projection gives px of
        // the map view itself, so the two differ unless the view is exactly VIEWPORT_WIDTH x
        // VIEWPORT_HEIGHT.
        double x = worldX(location.longitude, worldSize) - centerX;
        // Take the copy of the world nearest the camera, so points just across the antimeridian
        // stay next to it.
        if (x > worldSize / 2) {
            x -= worldSize;
        } else if (x < -worldSize / 2) {
            x += worldSize;
        }
        double y = worldY(location.latitude, worldSize) - centerY;
        return new Point((int) Math.round(x + width / 2.0), (int) Math.round(y + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreen(0, 0);
        LatLng farRight = fromScreen(width, 0);
        LatLng nearLeft = fromScreen(0, height);
        LatLng nearRight = fromScreen(width, height);
        double west = nearLeft.longitude;
        double east = farRight.longitude;
        if (worldSize <= width) {
            west = -180;
            east = 180;
        }
        LatLngBounds bounds = new LatLngBounds(new LatLng(nearLeft.latitude, west), new LatLng(farRight.latitude, east));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    LatLng fromScreen(double screenX, double screenY) {
        double x = centerX + (screenX - width / 2.0);
        double y = Math.max(0, Math.min(worldSize, centerY + (screenY - height / 2.0)));
        return new LatLng(latitude(y, worldSize), longitude(x, worldSize));
    }

    static double worldX(double longitude, double worldSize) {
        return (longitude + 180) / 360 * worldSize;
    }

    static double worldY(double latitude, double worldSize) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    static double longitude(double worldX, double worldSize) {
        double lng = worldX / worldSize * 360 - 180;
        lng = ((lng + 180) % 360 + 360) % 360 - 180;
        return lng;
    }

    static double latitude(double worldY, double worldSize) {
        double n = Math.PI * (1 - 2 * worldY / worldSize);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
