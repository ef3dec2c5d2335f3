package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's GoogleMap (the real SDK is a renderer bound to Google Play
 * services; under Robolectric its getMapAsync never calls back). This map keeps its markers and
 * polygons, the camera (target and zoom, clamped to the min/max zoom preferences), the style, the
 * UI settings and the listeners, and draws the polygons and markers on the SupportMapFragment's
 * view. Its Projection covers a fixed viewport of VIEWPORT_WIDTH x VIEWPORT_HEIGHT px around the
 * camera (see Projection).
 *
 * Camera: moveCamera jumps at once; animateCamera jumps when its duration (250 ms unless given)
 * has passed on the main looper, then calls the camera-move listener and the callback's onFinish;
 * a new move or a drag before that calls the pending callback's onCancel instead. After each
 * camera change the camera-idle listener runs once, posted to the main looper (and once after the
 * map has loaded, unless an animation is under way). Taps and drags on the map's view (scaled
 * onto the viewport) go to the marker-click listener (the topmost marker under the point, its
 * icon anchored at bottom centre; when no listener consumes the click the camera centres on the
 * marker), otherwise to the map-click listener; a drag pans the camera.
 */
public class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    /** The fixed viewport the projection maps, in px. */
    public static final int VIEWPORT_WIDTH = 1080;
    public static final int VIEWPORT_HEIGHT = 1920;

    static final int DEFAULT_ANIMATION_MS = 250;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** Hit area of a marker without an icon, in viewport px. */
    private static final int DEFAULT_MARKER_SIZE = 48;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private float minZoomPreference = MIN_ZOOM;
    private float maxZoomPreference = MAX_ZOOM;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;

    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;
    private final Runnable idleNotifier = this::notifyCameraIdle;
    private boolean loaded;
    private View view;

    GoogleMap(Context context) {
        this.context = context;
    }

    // ----- markers and polygons

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::redraw, removed -> {
            markers.remove(removed);
            redraw();
        });
        markers.add(marker);
        redraw();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, removed -> {
            polygons.remove(removed);
            redraw();
        });
        polygons.add(polygon);
        redraw();
        return polygon;
    }

    /** Removes every marker and polygon from the map. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polygon polygon : new ArrayList<>(polygons)) {
            polygon.remove();
        }
    }

    // ----- camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        // Always the fixed VIEWPORT_WIDTH x VIEWPORT_HEIGHT viewport, whatever the view's size;
        // the real projection follows the map view as it is laid out.
        return new Projection(camera, VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(update.apply(camera, VIEWPORT_WIDTH, VIEWPORT_HEIGHT));
        notifyCameraMove();
        scheduleCameraIdle();
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, DEFAULT_ANIMATION_MS, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) {
            throw new IllegalArgumentException("durationMs must be positive");
        }
        cancelAnimation();
        // The target is worked out from the camera as it is now, as the real map does.
        CameraPosition target = update.apply(camera, VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        // One jump at the end, so the camera-move listener runs once per animation, unlike the
        // real map, which moves through frames and calls it repeatedly while the camera moves.
        Runnable animation = new Runnable() {
            @Override
            public void run() {
                if (pendingAnimation != this) {
                    return;
                }
                CancelableCallback finished = pendingCallback;
                pendingAnimation = null;
                pendingCallback = null;
                setCamera(target);
                notifyCameraMove();
                if (finished != null) {
                    finished.onFinish();
                }
                scheduleCameraIdle();
            }
        };
        pendingAnimation = animation;
        pendingCallback = callback;
        handler.postDelayed(animation, durationMs);
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = minZoomPreference;
        if (maxZoomPreference < minZoomPreference) {
            maxZoomPreference = minZoomPreference;
        }
        reclampCamera();
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
        if (minZoomPreference > maxZoomPreference) {
            minZoomPreference = maxZoomPreference;
        }
        reclampCamera();
    }

    // ----- settings

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Returns false (and keeps the old style) when the style is not a JSON array. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            mapStyle = null;
            return true;
        }
        try {
            new JSONArray(style.getJson());
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        mapStyle = style;
        redraw();
        return true;
    }

    /**
     * As on the real map, turning the my-location layer on needs ACCESS_FINE_LOCATION or
     * ACCESS_COARSE_LOCATION, else a SecurityException is thrown.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        // Only stored; no location dot or button is drawn, unlike the real layer, which shows the
        // device's location.
        myLocationEnabled = enabled;
    }

    // ----- listeners

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    // ----- the stand-in's own plumbing (SupportMapFragment and its view)

    void attachView(View mapView) {
        view = mapView;
        redraw();
    }

    void detachView() {
        view = null;
        cancelAnimation();
        handler.removeCallbacks(idleNotifier);
    }

    /** After the first onMapReady: the first camera idle, unless an animation will bring one. */
    void onMapLoaded() {
        if (!loaded) {
            loaded = true;
            scheduleCameraIdle();
        }
    }

    /** A tap at a point of the viewport. */
    void tap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                // Only centres the camera; the real default click also opens the marker's info
                // window when it has one.
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), DEFAULT_ANIMATION_MS, null);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreen(x, y));
        }
    }

    /** A drag by (dx, dy) viewport px: the map follows the finger. */
    void drag(float dx, float dy) {
        cancelAnimation();
        Projection projection = getProjection();
        LatLng target = projection.fromScreen(VIEWPORT_WIDTH / 2.0 - dx, VIEWPORT_HEIGHT / 2.0 - dy);
        setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
        notifyCameraMove();
    }

    void dragEnded() {
        scheduleCameraIdle();
    }

    /** Draws the polygons and the visible markers, the viewport scaled onto the view. */
    void draw(Canvas canvas, int viewWidth, int viewHeight) {
        // A flat colour stands in for the whole map and the style only picks which one; no tiles,
        // roads or styled features are drawn, unlike the real renderer.
        canvas.drawColor(mapStyle == null ? 0xffe8e4da : 0xffeceff1);
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        canvas.save();
        canvas.scale(viewWidth / (float) VIEWPORT_WIDTH, viewHeight / (float) VIEWPORT_HEIGHT);
        Projection projection = getProjection();
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        for (Polygon polygon : polygons) {
            Path path = new Path();
            boolean first = true;
            for (LatLng point : polygon.getPoints()) {
                Point p = projection.toScreenLocation(point);
                if (first) {
                    path.moveTo(p.x, p.y);
                    first = false;
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            fill.setColor(polygon.getFillColor());
            canvas.drawPath(path, fill);
            stroke.setColor(polygon.getStrokeColor());
            stroke.setStrokeWidth(polygon.getStrokeWidth());
            canvas.drawPath(path, stroke);
        }
        Paint pin = new Paint(Paint.ANTI_ALIAS_FLAG);
        pin.setColor(0xffea4335);
        for (Marker marker : markersBottomUp()) {
            RectF area = markerArea(marker, projection);
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (icon != null) {
                canvas.drawBitmap(icon, null, area, null);
            } else {
                canvas.drawOval(area, pin);
            }
        }
        canvas.restore();
    }

    // ----- internals

    private List<Marker> markersBottomUp() {
        List<Marker> visible = new ArrayList<>();
        for (Marker marker : markers) {
            if (marker.isVisible()) {
                visible.add(marker);
            }
        }
        // Stable sort: equal z-indexes keep the order they were added in, later ones on top.
        visible.sort(Comparator.comparingDouble(Marker::getZIndex));
        return visible;
    }

    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        List<Marker> bottomUp = markersBottomUp();
        for (int i = bottomUp.size() - 1; i >= 0; i--) {
            if (markerArea(bottomUp.get(i), projection).contains(x, y)) {
                return bottomUp.get(i);
            }
        }
        return null;
    }

    private RectF markerArea(Marker marker, Projection projection) {
        Point anchor = projection.toScreenLocation(marker.getPosition());
        int width = DEFAULT_MARKER_SIZE;
        int height = DEFAULT_MARKER_SIZE;
        Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
        if (icon != null && icon.getWidth() > 1 && icon.getHeight() > 1) {
            width = icon.getWidth();
            height = icon.getHeight();
        }
        return new RectF(anchor.x - width / 2f, anchor.y - height, anchor.x + width / 2f, anchor.y);
    }

    private void setCamera(CameraPosition position) {
        camera = clamp(position);
        redraw();
    }

    private CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(minZoomPreference, Math.min(maxZoomPreference, position.zoom));
        double lat = Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, position.target.latitude));
        double lng = ((position.target.longitude + 180) % 360 + 360) % 360 - 180;
        LatLng target = lat == position.target.latitude && lng == position.target.longitude
                ? position.target : new LatLng(lat, lng);
        return new CameraPosition(target, zoom, position.tilt, position.bearing);
    }

    private void reclampCamera() {
        CameraPosition clamped = clamp(camera);
        if (!clamped.equals(camera)) {
            setCamera(clamped);
            notifyCameraMove();
            scheduleCameraIdle();
        }
    }

    private void cancelAnimation() {
        if (pendingAnimation != null) {
            handler.removeCallbacks(pendingAnimation);
            CancelableCallback cancelled = pendingCallback;
            pendingAnimation = null;
            pendingCallback = null;
            if (cancelled != null) {
                cancelled.onCancel();
            }
        }
    }

    private void notifyCameraMove() {
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
    }

    private void scheduleCameraIdle() {
        handler.removeCallbacks(idleNotifier);
        handler.post(idleNotifier);
    }

    private void notifyCameraIdle() {
        // While an animation is under way the camera is not idle; its end schedules the idle.
        if (pendingAnimation == null && cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
