/*
 * Shows listings on a Google map and reacts to the camera, taps and presenter callbacks. Ordinary
 * pins live in a ClusterManager, while the one selected listing is moved into a separate marker
 * collection and shown with a listing card; tapping a cluster opens a scrollable list of its
 * listings instead. When the camera settles, the visible bounds go to MapsPresenter, which
 * refreshes listings and the map and calls back through MapsView to add markers, draw boundaries
 * and show details. Setup runs onViewCreated, then initMap, then onMapReady and
 * ensureInitialLocation, while a pending deep link routes camera-idle events through
 * startInitialLoad and continueDeepLink until onDataLoaded clears the deep-link flags.
 */
package com.melmefen.fragments.tabs.map;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.melmefen.R;
import com.melmefen.activities.MainActivity;
import com.melmefen.application.MelmeFen;
import com.melmefen.enumerators.MarkerPriceEnum;
import com.melmefen.fragments.BaseFragment;
import com.melmefen.fragments.tabs.map.cluster.ListingMarker;
import com.melmefen.fragments.tabs.map.cluster.ListingMarkerRenderer;
import com.melmefen.fragments.tabs.map.cluster.MarkerListingTag;
import com.melmefen.fragments.tabs.presenters.MapsPresenter;
import com.melmefen.listeners.map.ListingsPopupListener;
import com.melmefen.listeners.map.MapsRendererListener;
import com.melmefen.models.graphql.FocusKotlin;
import com.melmefen.models.graphql.GeographyKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.PhotoKotlin;
import com.melmefen.models.responses.location.fields.Coordinate;
import com.melmefen.utils.AnimationUtils;
import com.melmefen.utils.PreferenceUtils;
import com.melmefen.utils.StringUtils;
import com.melmefen.views.listeners.touch.LinearOnTouchListener;
import com.melmefen.views.recyclers.RecyclerViewItemDecorator;
import com.melmefen.views.recyclers.adapters.ListingsPopupRecyclerAdapter;
import com.melmefen.views.views.ListingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Serves as the callback target for the map, the cluster manager, the marker renderer (as
 * MapsRendererListener), the popup adapter (as ListingsPopupListener) and the presenter (as
 * MapsView), so most of its state is changed from these callbacks rather than from its own calls.
 */
public class MapsFragment extends BaseFragment implements MapsPresenter.MapsView, OnMapReadyCallback, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, ClusterManager.OnClusterClickListener<ListingMarker>, ClusterManager.OnClusterItemClickListener<ListingMarker>, MapsRendererListener, ListingsPopupListener {
    /**
     * Created in setupListingsPopup; showListingsPopup fills it when a cluster is tapped, and
     * onMarkersUpdated refills it while the list is open.
     */
    private ListingsPopupRecyclerAdapter listingsPopupAdapter;
    /**
     * Position of the last tapped cluster, or null when no cluster is open; exposed through
     * getSelectedClusterPosition and cleared by resetMapState and by tapping a single pin.
     */
    private LatLng clusterPosition;
    /**
     * The selected pin is a plain Marker in SELECTED_COLLECTION, not a cluster item, and its tag
     * is the MarkerListingTag of the listing; null when nothing is selected.
     */
    private Marker selectedMarker;
    private FrameLayout alertLayout;
    private TextView cityNeighborhoodText;
    private TextView filtersText;
    private ConstraintLayout alertConstraintLayout;
    /**
     * Created in onViewCreated, so methods that can run earlier, such as loadListings and
     * checkDeepLink, test it for null.
     */
    MapsPresenter presenter;
    /**
     * Three states: null means no initial camera position has been chosen yet, which is the only
     * case in which ensureInitialLocation moves the camera; checkDeepLink, the location button and
     * setAutoZoom all set it to a non-null value.
     */
    private Boolean autoZoom;
    /**
     * Its height sets the vertical offset used by animateCameraTo.
     */
    private View rootView;
    private ImageView myLocationImage;
    private FrameLayout loadingBarLayout;
    private FrameLayout zoomInLayout;
    private TextView zoomInText;
    private TextView zoomLevelText;
    private FrameLayout listingPopupLayout;
    private ListingView listingPopupView;
    /**
     * Built in setupListingTouch; showListingDetails calls it without a null check, so that setup
     * must have run before any listing is shown.
     */
    private LinearOnTouchListener touchListener;
    private FrameLayout listingsPopupLayout;
    private RecyclerView listingsPopupRecycler;
    private SupportMapFragment mapFragment;
    /**
     * Null until onMapReady and again after onDestroyView, which is why most map operations here
     * test it first.
     */
    private GoogleMap googleMap;
    /**
     * Follows the camera through onCameraMove; the starting value of 12 matches the label text set
     * in onMapReady.
     */
    private float zoomLevel = 12f;
    /**
     * At most one boundary is drawn at a time; drawBoundary removes the previous one before adding
     * another.
     */
    private Polygon polygon;
    /**
     * Stays null if the map style resource is not found, because setupClusterManager runs after
     * setMapStyle inside the same try block.
     */
    private ClusterManager<ListingMarker> clusterManager;
    private boolean listingsPopupVisible = false;
    /**
     * Keyed by listing id; the selected listing is kept out of this map while it is shown as the
     * selected pin, except for the single entry clearMarkersExceptSelected restores.
     */
    private HashMap<String, ListingMarker> listingMarkers = new HashMap<>();
    /**
     * Tracks whether the single-listing card is visible, so hideListingCard and
     * refreshListingPopup act only when it is.
     */
    private Boolean listingPopupShown = false;
    /**
     * Lets the body of startInitialLoad run once per deep link; onDataLoaded resets it.
     */
    private boolean deepLinkStarted = false;
    /**
     * Set when a deep link has neither a code nor a geography; while it is true, camera-idle
     * events go to continueDeepLink instead of startInitialLoad.
     */
    private boolean needsDefaultLocation = false;
    /**
     * While true, onCameraIdle skips the ordinary bounds reload and drives the deep-link flow;
     * checkDeepLink sets it and onDataLoaded clears it.
     */
    private boolean deepLinkActive = false;
    /**
     * Suppresses the reload for a single camera-idle event; onCameraIdle clears it after every
     * idle, so a move started by a tap does not fetch new listings.
     */
    private boolean ignoreCameraIdle = false;
    /**
     * Marks that the camera was last moved by code; the next map tap then forces one reload of the
     * visible bounds and clears it.
     */
    private boolean programmaticMove = false;

    /**
     * Pans without changing the zoom, through the same offset logic as for a single pin.
     */
    private void zoomToCluster(Cluster<ListingMarker> cluster) {
        animateCameraTo(cluster.getPosition());
    }

    private void zoomToMarker(Marker marker) {
        animateCameraTo(marker.getPosition());
    }

    /**
     * Builds "east,north,west,south" from the visible region; for example, northeast (40.8, -73.9)
     * and southwest (40.7, -74.0) give "-73.9,40.8,-74.0,40.7". Needs googleMap to be non-null.
     */
    final String getBoundsString() {
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        return bounds.northeast.longitude + "," + bounds.northeast.latitude + "," + bounds.southwest.longitude + "," + bounds.southwest.latitude;
    }

    /**
     * The flag guard lets this be called freely from resetMapState and tap handlers without
     * touching the view when the list is already hidden.
     */
    private void hideListingsPopup() {
        if (listingsPopupVisible) {
            listingsPopupVisible = false;
            listingsPopupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the map fragment nested in the inflated layout, so it must run after onCreateView;
     * requireNonNull throws if R.id.map is not present, and onMapReady arrives later,
     * asynchronously.
     */
    private void initMap() {
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        Objects.requireNonNull(mapFragment).getMapAsync(this);
    }

    public static MapsFragment newInstance() {
        return new MapsFragment();
    }

    /**
     * Null-safe because onPopupListingSelected can be reached before setupListingTouch has run.
     */
    private void resetTouchListener() {
        if (touchListener != null) {
            touchListener.resetPosition();
        }
    }

    private void setupClickListeners() {
        myLocationImage.setOnClickListener(view -> {
            // With permission, setting autoZoom to false means ensureInitialLocation will not pull
            // the camera back to the focus later. Without permission, a denied count of 2 or more
            // shows the app's own GPS screen instead of asking the system again; a count of 1
            // still asks the system.
            if (((MainActivity) MelmeFen.getCurrentActivity()).hasLocationPermission()) {
                autoZoom = false;
                ((MainActivity) MelmeFen.getCurrentActivity()).requestLocation(false);
            } else {
                if (PreferenceUtils.getDeniedGpsCount() >= 2) {
                    ((MainActivity) MelmeFen.getCurrentActivity()).showGpsPermission();
                } else {
                    ((MainActivity) MelmeFen.getCurrentActivity()).requestLocationPermission();
                }
            }
        });

        zoomInLayout.setOnClickListener(view -> {
            if (googleMap != null) {
                // Steps up one zoom level from the tracked zoom, capped at 20 to match the maximum
                // zoom preference set in onMapReady; for example, 19.5 becomes 20 rather than
                // 20.5.
                float newZoom = Math.min(zoomLevel + 1, 20f);
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(newZoom), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                        Log.d("moveFinished", "moveFinished");
                        // Only stores the new bounds in the presenter; it does not call
                        // refreshListings or refreshMap itself.
                        presenter.setSearchBounds(getBoundsString());
                    }
                });
            }
        });

        alertConstraintLayout.setOnClickListener(view -> {
            ((MainActivity) MelmeFen.getCurrentActivity()).saveAlert();
        });

        filtersText.setOnClickListener(view -> {
            ((MainActivity) MelmeFen.getCurrentActivity()).showFilters();
        });
    }

    private void setupZoomText() {
        // Html.fromHtml lets the string resource carry inline markup such as bold text.
        zoomInText.setText(Html.fromHtml(getString(R.string.zoomed_out)));
    }

    private void setupClusterManager() {
        clusterManager = new ClusterManager<>(MelmeFen.getAppContext(), googleMap);
        clusterManager.setAnimation(false);
        // Uses a distance-based algorithm without a zoom hierarchy, so clusters are recomputed
        // from item distances on every cluster() call.
        NonHierarchicalDistanceBasedAlgorithm<ListingMarker> algorithm = new NonHierarchicalDistanceBasedAlgorithm();
        // Shrinks the clustering radius to 70% of the algorithm's default, so pins merge only when
        // closer together; for example, a default of 100 becomes 70.
        algorithm.setMaxDistanceBetweenClusteredItems((int) Math.round(algorithm.getMaxDistanceBetweenClusteredItems() * 0.7));
        clusterManager.setAlgorithm(algorithm);
        // A separate collection keeps the selected pin out of clustering; clicks on its markers
        // reach onMarkerClick. The key must match the one used in onClusterItemClick.
        clusterManager.getMarkerManager().newCollection("SELECTED_COLLECTION");
        clusterManager.getMarkerManager().getCollection("SELECTED_COLLECTION").setOnMarkerClickListener(this);
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        ListingMarkerRenderer renderer = new ListingMarkerRenderer(MelmeFen.getAppContext(), googleMap, clusterManager, this);
        clusterManager.setRenderer(renderer);
    }

    private void setupListingsPopup() {
        listingsPopupAdapter = new ListingsPopupRecyclerAdapter(MelmeFen.getAppContext(), this);
        // Must be called before setAdapter, because RecyclerView rejects a change to stable ids
        // once the adapter has observers.
        listingsPopupAdapter.setHasStableIds(true);
        listingsPopupRecycler.setAdapter(listingsPopupAdapter);
        listingsPopupRecycler.addItemDecoration(new RecyclerViewItemDecorator(0, 0, 6, 0, false, false, true));
    }

    private void setupListingTouch() {
        // Lets the card be dragged within its layout; resetPosition puts it back each time a
        // listing is shown or opened.
        touchListener = new LinearOnTouchListener(listingPopupView, listingPopupLayout);
        listingPopupView.setOnTouchListener(touchListener);
    }

    private void showMarkerTag(LatLng location, MarkerListingTag listingMarker) {
        // Turns a stored tag back into an ordinary cluster item at the given position.
        addListingMarker(listingMarker.listingId, location, listingMarker.prices, listingMarker.propertyType, listingMarker.address, listingMarker.photo, listingMarker.featured, listingMarker.seen);
    }

    private void showListingsPopup(ArrayList<MarkerListingTag> markers) {
        listingsPopupAdapter.setMarkers(markers);
        listingsPopupLayout.setVisibility(View.VISIBLE);
        listingsPopupVisible = true;
    }

    private void notifyMarkerSelected(String listingId) {
        // Hands the id to the presenter, which loads the listing; the card itself is shown later
        // through showListingDetails.
        presenter.showListingById(listingId);
    }

    private void clearClusterPosition() {
        clusterPosition = null;
    }

    /**
     * Turns the selected pin back into an ordinary cluster item. selectedMarker is cleared before
     * re-adding because addListingMarker refuses an id equal to the selected one; in the other
     * order the listing would vanish from the map. An untagged marker is re-added with an empty
     * tag.
     */
    private void deselectMarker() {
        if ((selectedMarker != null)) {
            MarkerListingTag listingTag;
            if (selectedMarker.getTag() != null) {
                listingTag = (MarkerListingTag) selectedMarker.getTag();
            } else {
                listingTag = new MarkerListingTag();
            }
            LatLng position = selectedMarker.getPosition();
            clusterManager.getMarkerManager().remove(selectedMarker);
            selectedMarker = null;
            showMarkerTag(position, listingTag);
        }
    }

    @SuppressLint("MissingPermission")
    private void enableMyLocation(boolean enable) {
        if (googleMap != null) {
            if (((MainActivity) MelmeFen.getCurrentActivity()).hasLocationPermission()) {
                googleMap.setMyLocationEnabled(enable);
            }
        }
    }

    private void animateCameraTo(LatLng latLng) {
        if (googleMap != null) {
            Projection projection = googleMap.getProjection();
            // Converts the target to screen pixels so the offset can be applied in pixels and then
            // converted back to a map position.
            Point point = projection.toScreenLocation(latLng);
            // Aim a quarter screen lower so the target ends up above the popup
            int offsetY = rootView.getHeight() / 4;
            LatLng newPoint = projection.fromScreenLocation(new Point(point.x, point.y + offsetY));
            // Keeps the current zoom and animates over 500 ms with no completion callback, so
            // these pans do not update the presenter's search bounds.
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(newPoint), 500, null);
        }
    }

    @Override
    public void onPopupListingSelected(String listingId) {
        ((MainActivity) MelmeFen.getCurrentActivity()).showListingDetails(listingId);
        resetTouchListener();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A camera move started by code may have had its idle reload suppressed, so the first tap
        // after it reloads the visible bounds once.
        if (programmaticMove) {
            requestListingsUpdate("onMapClick", true);
            programmaticMove = false;
        }

        // Any tap on empty map clears the open cluster, the selected pin, the card and the list,
        // then reclusters so the former selection is drawn as an ordinary pin.
        resetMapState();
        refreshMarkers();
    }

    public void requestListingsUpdate(String sourceFunction, Boolean useVisibleBounds) {
        if (googleMap != null) {
            // Without visible bounds the presenter receives an empty bounding string.
            if (useVisibleBounds) {
                loadMarkers(getBoundsString(), sourceFunction);
            } else {
                loadMarkers("", sourceFunction);
            }
        }
    }

    @Override
    public void clearMarkersExceptSelected() {
        MarkerListingTag selected = null;
        if (selectedMarker != null) {
            selected = (MarkerListingTag) selectedMarker.getTag();
        }
        for (Map.Entry<String, ListingMarker> entry : listingMarkers.entrySet()) {
            ListingMarker other = entry.getValue();
            MarkerListingTag listingTag;
            if (other.getTag() != null) {
                listingTag = other.getTag();
            } else {
                listingTag = new MarkerListingTag();
            }
            if (selected == null || !Objects.equals(listingTag.listingId, selected.listingId)) {
                clusterManager.removeItem(entry.getValue());
            }
        }
        listingMarkers.clear();
        if (selected != null) {
            listingMarkers.put(selected.listingId, new ListingMarker(selectedMarker));
        }
    }

    @Override
    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    @Override
    public ListingMarker addListingMarker(String listingId, LatLng location, Double[] prices, String type, String address, PhotoKotlin photo, boolean featured, boolean seen) {
        MarkerListingTag selectedListing = null;
        if (selectedMarker != null) {
            selectedListing = (MarkerListingTag) selectedMarker.getTag();
        }
        if ((selectedListing != null && Objects.equals(listingId, selectedListing.listingId)) || clusterManager == null) {
            return null;
        }
        MarkerListingTag listingTag = new MarkerListingTag(listingId, prices, address, type, photo, featured, seen);
        ListingMarker listingMarker = new ListingMarker(location, listingTag);
        clusterManager.addItem(listingMarker);
        listingMarkers.put(listingId, listingMarker);
        return listingMarker;
    }

    public void ensureInitialLocation() {
        // Runs only while no deep link, location request or presenter call has set autoZoom.
        if (autoZoom == null) {
            moveToFocus();
        }
    }

    @Override
    public void onMarkersUpdated(ArrayList<MarkerListingTag> clusterItems) {
        // Keeps an open cluster list in step with new marker data; the data is dropped while the
        // list is closed.
        if (listingsPopupVisible) {
            listingsPopupAdapter.setMarkers(clusterItems);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        ignoreCameraIdle = true;
        zoomToMarker(marker);
        return true;
    }

    @Override
    public void onCameraIdle() {
        // While a deep link is active, the first idle starts loading it; once startInitialLoad has
        // found neither a code nor a geography, later idles go to continueDeepLink.
        if (deepLinkActive) {
            if (needsDefaultLocation) {
                continueDeepLink();
            } else {
                startInitialLoad();
            }
        } else if (!ignoreCameraIdle) {
            requestListingsUpdate("onCameraIdle", true);
        }
        // Cleared after every idle, including during deep links, so a suppression never carries
        // past the next idle event.
        ignoreCameraIdle = false;
    }

    public void loadListings(Boolean useVisibleBounds) {
        // Guards against calls before onViewCreated; requestListingsUpdate itself also needs the
        // map to be ready.
        if (presenter != null) {
            requestListingsUpdate("load", useVisibleBounds);
        }
    }

    @Override
    public boolean onClusterItemClick(ListingMarker item) {
        if (item != null) {
            // Leaving a cluster view: the position is cleared and clusters redrawn before the new
            // selection is built.
            if (clusterPosition != null) {
                clearClusterPosition();
                refreshMarkers();
            }
            ignoreCameraIdle = true;
            programmaticMove = true;
            hideListingsPopup();
            MarkerListingTag selected = null;
            if (selectedMarker != null) {
                selected = (MarkerListingTag) selectedMarker.getTag();
            }
            MarkerListingTag listingTag;
            if (item.getTag() != null) {
                listingTag = item.getTag();
            } else {
                listingTag = new MarkerListingTag();
            }
            // Sets seen on the tag object itself, so the listing keeps its seen state when
            // deselectMarker later re-adds it from this tag.
            listingTag.seen = true;
            // Tapping the listing that is already selected does nothing past hiding the list and
            // marking the tag as seen.
            if (selected == null || !Objects.equals(listingTag.listingId, selected.listingId)) {
                // Order matters: the old selection goes back into the clusters first, then this
                // item leaves the cluster manager and listingMarkers, so the listing is never both
                // a cluster item and the selected pin.
                deselectMarker();
                clusterManager.removeItem(item);
                listingMarkers.remove(listingTag.listingId);
                final MarkerOptions options = new MarkerOptions();
                options.position(item.getPosition());
                options.icon(MarkerPriceEnum.SELECTED.getBitmapDescriptor(listingTag.prices));
                // zIndex 1 draws the selected pin above the clustered pins.
                options.zIndex(1f);
                selectedMarker = clusterManager.getMarkerManager().getCollection("SELECTED_COLLECTION").addMarker(options);
                selectedMarker.setTag(listingTag);
                zoomToMarker(selectedMarker);
                // Records the view with the presenter before asking it to load the listing for the
                // card.
                presenter.markListingSeen(listingTag.listingId);
                notifyMarkerSelected(listingTag.listingId);
            }
        }
        // Returning true consumes the tap, so the library does not apply its own handling.
        return true;
    }

    public void checkDeepLink() {
        if (presenter != null && presenter.hasDeeplink()) {
            deepLinkActive = true;
            // Setting autoZoom to false stops ensureInitialLocation from moving to the focus, so
            // the deep link controls the first camera position.
            autoZoom = false;
        }
    }

    public void moveToBounds() {
        if (googleMap != null) {
            // Fits the presenter's search rectangle with zero padding; the bounds are read back
            // from the map when the animation ends.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(presenter.getSearchSouthWest(), presenter.getSearchNorthEast()), 0), new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onFinish() {
                    Log.d("moveFinished", "moveFinished");
                    presenter.setSearchBounds(getBoundsString());
                }
            });
            // Set as soon as the animation starts, not in onFinish.
            programmaticMove = true;
        }
    }

    @Override
    public void drawBoundary(ArrayList<ArrayList<Double>> coordinates) {
        // The old boundary is removed even when the new coordinates turn out empty or invalid, so
        // the map can end up with no boundary.
        if (polygon != null) {
            polygon.remove();
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        ArrayList<LatLng> points = new ArrayList<>();
        polygonOptions.strokeColor(ContextCompat.getColor(MelmeFen.getAppContext(), R.color.blue));
        polygonOptions.fillColor(ContextCompat.getColor(MelmeFen.getAppContext(), R.color.blueTransparent25));
        try {
            // Coordinates arrive as [longitude, latitude]
            for (ArrayList<Double> coordinate : coordinates) {
                // For example, [-73.98, 40.75] becomes LatLng(40.75, -73.98).
                LatLng latLng = new LatLng(coordinate.get(1), coordinate.get(0));
                points.add(latLng);
            }
            if (!points.isEmpty()) {
                polygonOptions.addAll(points);
                if (googleMap != null) {
                    if (!polygonOptions.getPoints().isEmpty()) {
                        polygon = googleMap.addPolygon(polygonOptions);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed point, such as one with fewer than two values, is reported to
            // Crashlytics, and no polygon is added.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void moveToFocus() {
        if (googleMap != null) {
            FocusKotlin focus = ((MainActivity) MelmeFen.getCurrentActivity()).getFocus();
            if (focus != null) {
                if (focus.getCoordinatePoints() != null) {
                    // First call with autoZoom null sets it to true; any later call sets it to
                    // false.
                    autoZoom = autoZoom == null;
                    Coordinate location = focus.getCoordinatePoints();
                    // certainZoom true gives zoom 12 through animateToLocation.
                    animateToLocation(new LatLng(location.y, location.x), true, false);
                    programmaticMove = true;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onClusterClick(Cluster<ListingMarker> cluster) {
        // A null cluster is still consumed by returning true.
        if (cluster != null) {
            programmaticMove = true;
            ignoreCameraIdle = true;
            // Stored before refreshMarkers; getSelectedClusterPosition returns it during the redraw.
            clusterPosition = cluster.getPosition();
            // Redraw after storing the position, so the renderer sees the new cluster when
            // drawing.
            refreshMarkers();
            hideListingCard();
            // Deselect before panning so the previous pin returns to the clusters; the list then
            // shows a copy of the cluster's tags.
            deselectMarker();
            zoomToCluster(cluster);
            ArrayList<MarkerListingTag> clusterItems = new ArrayList<>();
            for (ListingMarker item : cluster.getItems()) {
                clusterItems.add(item.getTag());
            }
            showListingsPopup(new ArrayList<>(clusterItems));
        }
        return true;
    }

    @Override
    public void showMessage(String message) {
        // Messages that mention IllegalStateException are replaced by the generic error text; all
        // others are shown as they are.
        if (message != null && message.contains("IllegalStateException")) {
            Toast.makeText(MelmeFen.getAppContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MelmeFen.getAppContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here, so anything that touches them must run after this point, in
        // onViewCreated or later.
        rootView = inflater.inflate(R.layout.fragment_maps, container, false);
        bindViews(rootView);
        return rootView;
    }

    public void refreshListingPopup() {
        // Refreshes only the favourite state of the card, and only while it is visible.
        if (listingPopupShown) {
            listingPopupView.refreshFavourite();
        }
    }

    @Override
    public void hideRefresh() {
        ((MainActivity) MelmeFen.getCurrentActivity()).hideLoading();
    }

    public void loadMarkers(String boundingBox, String sourceFunction) {
        // The tag records which caller asked for the reload.
        Log.d("callingFunction", sourceFunction);
        if (this.presenter != null && this.googleMap != null) {
            // Bounds are set before both refresh calls so both use the same search area; an empty
            // string means no bounds.
            presenter.setSearchBounds(boundingBox);
            presenter.refreshListings();
            presenter.refreshMap(sourceFunction);
        }
    }

    @Override
    public void showProgress() {
        ((MainActivity) MelmeFen.getCurrentActivity()).showLoading();
    }

    @Override
    public void refreshMarkers() {
        // Null-safe for calls that arrive before onMapReady or when the cluster manager was never
        // created.
        if (this.clusterManager != null) {
            clusterManager.cluster();
        }
    }

    public void setFiltersCount(int filtersCount) {
        // StringUtils builds the filter label from the count.
        filtersText.setText(StringUtils.formatFilterCount(filtersCount));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        try {
            // The style comes from the current activity's resources; a missing resource skips both
            // styling and cluster setup.
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(MelmeFen.getCurrentActivity(), R.raw.style_json));
            setupClusterManager();
        } catch (Resources.NotFoundException ignored) {
        }
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Limits zoom to 8 through 20, which matches the cap used by the zoom-in button.
        googleMap.setMinZoomPreference(8);
        googleMap.setMaxZoomPreference(20);
        // Camera and click listeners are set after the cluster manager, so the fragment handles
        // camera idle and map clicks itself.
        googleMap.setOnCameraMoveListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnMapClickListener(this);
        // Shows the default zoom value rather than reading it from the camera; onCameraMove
        // updates it on the first move.
        zoomLevelText.setText(Float.toString(12f));
        enableMyLocation(true);
        // Runs last because moveToFocus needs googleMap to be set.
        ensureInitialLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (googleMap != null) {
            // Drops all markers and the map reference so later callbacks see a null map and skip
            // their work.
            googleMap.clear();
            googleMap = null;
        }
        if (mapFragment != null) {
            mapFragment.onDestroy();
            mapFragment = null;
        }
        // Cleared with the map, because the markers it refers to no longer exist.
        listingMarkers.clear();
    }

    @Override
    public void showGeography(GeographyKotlin geography) {
        if (googleMap != null) {
            if (geography != null) {
                if (geography.getListing() != null) {
                    ListingKotlin listing = geography.getListing();
                    presenter.updateListing(listing);
                    if (listing.getCoordinatePoints() != null) {
                        LatLng location = new LatLng(listing.getCoordinatePoints().y, listing.getCoordinatePoints().x);
                        // An empty price array is used when the listing has no rent range.
                        Double[] prices = new Double[0];
                        if (listing.getRentRange() != null) {
                            prices = listing.getRentRange().toArray(new Double[0]);
                        }
                        // The marker is added before selectListingMarker, which looks it up by id in
                        // listingMarkers to select it; in the other order the lookup would find
                        // nothing.
                        addListingMarker(listing.getId(), location, prices, listing.getPropertyType(), listing.getAddress1(), listing.getPhoto(), listing.isFeatured(), presenter.isListingSeen(listing.getId()));
                        selectListingMarker(listing.getId());
                        showListingDetails(listing);
                        // Opens the full details screen right after the card is filled.
                        onPopupListingSelected(listing.getId());
                    }
                } else {
                    Coordinate location = geography.getCoordinates();
                    if (location != null) {
                        // No formatted city region gives zoom 12; with one, zoom 15.
                        animateToLocation(new LatLng(location.y, location.x), geography.getFormattedCityRegion() == null, false);
                    }
                }
                // Marks the move as done by code, so the next map tap forces one reload.
                programmaticMove = true;
            } else {
                onCameraIdle();
            }
        }
    }

    @Override
    public void showFocus(FocusKotlin focus) {
        // The title uses the neighborhood display name, and falls back to the focus name when
        // there is no neighborhood or its name is empty.
        String cityNeighborhoodTitle = "";
        if (focus.getNeighborhood() != null) {
            cityNeighborhoodTitle = focus.getNeighborhood().getDisplayName();
        }
        if (cityNeighborhoodTitle.isEmpty()) {
            cityNeighborhoodTitle = focus.getName();
        }

        cityNeighborhoodText.setText(cityNeighborhoodTitle);
        alertLayout.setVisibility(View.VISIBLE);
        String searchText;
        // The search text is the focus name when a city object exists, otherwise the neighborhood
        // name.
        if (focus.getCityObject() != null) {
            searchText = focus.getName();
        } else {
            searchText = focus.getNeighborhood().getName();
        }
        ((MainActivity) MelmeFen.getCurrentActivity()).setSearchText(searchText);
    }

    @Override
    public void showListingDetails(ListingKotlin listing) {
        listingPopupView.configure(true, 0);
        listingPopupView.bind(listing);
        // Resets the drag position before showing, so a card dismissed part way opens in its
        // normal place.
        touchListener.resetPosition();
        listingPopupLayout.setVisibility(View.VISIBLE);
        listingPopupShown = true;
    }

    @Override
    public void onCameraMove() {
        // Called continuously during moves, so zoomLevel is current when the zoom-in button or
        // animateToLocation reads it.
        zoomLevel = googleMap.getCameraPosition().zoom;
        zoomLevelText.setText(Float.toString(zoomLevel));
    }

    @Override
    public void showZoomInHint() {
        // Fades in only from GONE, and hideZoomInHint fades out only from VISIBLE, so repeated
        // calls do not restart the animation.
        if (zoomInLayout.getVisibility() == View.GONE) {
            AnimationUtils.fadeIn(zoomInLayout, 500);
        }
    }

    @Override
    public void selectListingMarker(String listingId) {
        // An id not in listingMarkers yields null, and onClusterItemClick then does nothing.
        onClusterItemClick(listingMarkers.get(listingId));
    }

    @Override
    public void clearSelection() {
        // Unlike deselectMarker, the pin is removed without being re-added as a cluster item.
        if (selectedMarker != null) {
            clusterManager.getMarkerManager().remove(selectedMarker);
            selectedMarker = null;
        }
    }

    @Override
    public void hideProgress() {
        loadingBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded() {
        // Ends deep-link mode, so later camera-idle events request listings for the visible
        // bounds.
        hideProgress();
        deepLinkActive = false;
        deepLinkStarted = false;
        needsDefaultLocation = false;
    }

    @Override
    public void setAutoZoom(boolean enabled) {
        autoZoom = enabled;
    }

    @Override
    public void hideZoomInHint() {
        if (zoomInLayout.getVisibility() == View.VISIBLE) {
            AnimationUtils.fadeOut(zoomInLayout, 500);
        }
    }

    @Override
    public float getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public void showLoadingBar() {
        loadingBarLayout.setVisibility(View.VISIBLE);
        ((MainActivity) MelmeFen.getCurrentActivity()).showListLoading();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onResume() {
        super.onResume();
        // Turns the location layer back on, since onStop turned it off.
        enableMyLocation(true);
    }

    void animateToLocation(LatLng location, Boolean certainZoom, Boolean storedZoom) {
        // Picks the zoom: stored keeps the current zoomLevel, certain gives 12, and otherwise 15;
        // for example, (false, false) gives 15. Needs googleMap to be non-null.
        float zoom = 15f;
        if (storedZoom) {
            zoom = zoomLevel;
        } else {
            if (certainZoom) {
                zoom = 12f;
            }
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoom), new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                Log.d("moveFinished", "moveFinished");
                // Stores the final visible bounds in the presenter once the animation ends; a
                // cancelled animation stores nothing.
                presenter.setSearchBounds(getBoundsString());
            }
        });
    }

    @Override
    public void hideListingCard() {
        if (listingPopupShown) {
            listingPopupShown = false;
            listingPopupLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Boolean isAutoZoom() {
        return autoZoom;
    }

    @Override
    public LatLng getSelectedClusterPosition() {
        return clusterPosition;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onStop() {
        // Turns the location layer off before the fragment stops; it does nothing without location
        // permission.
        enableMyLocation(false);
        super.onStop();
    }

    public void resetMapState() {
        // The cluster position is cleared before the pin is deselected, and the card and list are
        // then hidden; callers such as onMapClick recluster afterwards.
        clearClusterPosition();
        deselectMarker();
        hideListingCard();
        hideListingsPopup();
    }

    @Override
    public void showListings(ArrayList<ListingKotlin> listings) {
        ((MainActivity) MelmeFen.getCurrentActivity()).showListings(listings);
        ((MainActivity) MelmeFen.getCurrentActivity()).hideListLoading();
    }

    /**
     * The presenter is created first because checkDeepLink reads it, and checkDeepLink runs before
     * initMap so autoZoom is already set when onMapReady reaches ensureInitialLocation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new MapsPresenter(this);
        setupZoomText();
        checkDeepLink();
        initMap();
        setupListingsPopup();
        setupListingTouch();
        setupClickListeners();
    }

    public void startInitialLoad() {
        // A repeated idle during the same deep link is ignored until onDataLoaded resets the flag.
        if (!deepLinkStarted) {
            deepLinkStarted = true;
            showLoadingBar();
            String link = presenter.getDeeplinkCode();
            GeographyKotlin geography = presenter.getGeography();
            // A code is passed to the presenter as the search bounds, and the camera is fitted to
            // the presenter's search rectangle before listings and the linked listing are fetched.
            if (link != null && !link.isEmpty()) {
                presenter.setSearchBounds(link);
                moveToBounds();
                presenter.refreshListings();
                presenter.fetchListing("deeplink");
            } else if (geography != null) {
                // A stored geography skips the loading flow and is shown directly.
                presenter.hideProgress();
                showGeography(geography);
            } else {
                // Neither is available yet: the next camera idle goes to continueDeepLink.
                needsDefaultLocation = true;
                presenter.registerDeeplink();
            }
        }
    }

    public void continueDeepLink() {
        // With a selected listing, fetching uses the current visible bounds.
        if (presenter.getSelectedListing() != null) {
            presenter.setSearchBounds(getBoundsString());
            presenter.refreshListings();
            presenter.fetchListing("deeplink");
        } else if (!presenter.hasDeeplink()) {
            // When no deep link is pending any more, the deep-link flags are cleared and the idle
            // is handled again, which now takes the ordinary reload branch unless ignoreCameraIdle
            // is set. While a deep link is still pending without a listing, nothing happens until
            // the next idle.
            onDataLoaded();
            onCameraIdle();
        }
    }

    public void bindViews(View view) {
        // Binds every view this fragment reads later; it must run before setupListingsPopup,
        // setupListingTouch and setupClickListeners use them.
        myLocationImage = view.findViewById(R.id.myLocationImageView);
        loadingBarLayout = view.findViewById(R.id.loadingBarFrameLayout);
        zoomInLayout = view.findViewById(R.id.zoomInFrameLayout);
        zoomInText = view.findViewById(R.id.zoomInTextView);
        listingPopupLayout = view.findViewById(R.id.listingPopupFrameLayout);
        listingPopupView = view.findViewById(R.id.listingPopupView);
        zoomLevelText = view.findViewById(R.id.zoomLevelTextView);
        listingsPopupLayout = view.findViewById(R.id.listingsPopupFrameLayout);
        listingsPopupRecycler = view.findViewById(R.id.listingsPopupRecyclerView);
        alertLayout = view.findViewById(R.id.alertFrameLayout);
        cityNeighborhoodText = view.findViewById(R.id.cityNeighborhoodTextView);
        view.findViewById(R.id.dividerView);
        filtersText = view.findViewById(R.id.filtersTextView);
        alertConstraintLayout = view.findViewById(R.id.alertConstraintLayout);
    }
}
