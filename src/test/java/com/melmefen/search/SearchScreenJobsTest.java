/*
 * Runs the app's main screen under Robolectric and checks its map and list searches, search-field
 * suggestions, location button and filter dialog against the listings, cities and neighbourhoods
 * held by StubStore. Before each test, openApp clears static manager state by reflection, opens
 * the activity, and waits for the map's first search. After each test, forgetResults empties the
 * listing map. Helpers drive the camera, taps and swipes, then compute the expected listing ids
 * from StubStore's data. They wait through waitFor, which advances the main looper 100 ms per
 * poll, until the screen's markers, texts and adapters match.
 */
package com.melmefen.search;

import static android.os.Looper.getMainLooper;
import static com.melmefen.StubStore.get;
import static com.melmefen.StubStore.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.clustering.ClusterManager;
import com.melmefen.Callbacks;
import com.melmefen.MainScreen;
import com.melmefen.R;
import com.melmefen.ServerTestRunner;
import com.melmefen.StubStore;
import com.melmefen.activities.MainActivity;
import com.melmefen.dialogs.GPSPermissionDialog;
import com.melmefen.fragments.tabs.ListFragment;
import com.melmefen.fragments.tabs.map.MapsFragment;
import com.melmefen.fragments.tabs.map.cluster.ListingMarker;
import com.melmefen.managers.DeeplinkManager;
import com.melmefen.managers.FilterManager;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.SearchManagerKotlin;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.ListingMetaKotlin;
import com.melmefen.views.views.ListingView;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The searches of the map and list tabs, the search field and the filters, from the launcher. */
@RunWith(ServerTestRunner.class)
public class SearchScreenJobsTest {

    private MainActivity activity;
    /**
     * Set again in openApp before every test; map is the fragment's private googleMap, read once
     * the fragment has assigned it.
     */
    private MapsFragment maps;
    private GoogleMap map;

    /** Each test starts as a new process does: no place, search or filter is left from an earlier one. */
    @Before
    public void openApp() throws ReflectiveOperationException {
        // Each row names a class, one of its static fields, and the value to store there. These
        // statics outlive a test in the same JVM, so without this a search, filter or deeplink
        // from one test would leak into the next. Field.set with a null target works only because
        // every field listed is static.
        for (Object[] fresh : new Object[][]{{ListingManagerKotlin.class, "listingMeta", new ListingMetaKotlin()},
                {SearchManagerKotlin.class, "_mapSearch", null}, {SearchManagerKotlin.class, "_searchRequest", null},
                {FilterManager.class, "instance", null}, {DeeplinkManager.class, "instance", null}}) {
            Field field = ((Class<?>) fresh[0]).getDeclaredField((String) fresh[1]);
            // The fields are private, so reflection must be allowed past access checks before set.
            field.setAccessible(true);
            field.set(null, fresh[2]);
        }
        // Only once the activity is open can its fragments and map be looked up.
        activity = MainScreen.open();
        maps = tab(MapsFragment.class);
        map = waitFor(() -> get(maps, "googleMap"));
        // The first idle searches where the camera starts; its answers are let in before the test pans.
        waitFor(() -> !SearchManagerKotlin.INSTANCE.getMapSearch().getBoundingBox().isEmpty()
                && maps.getView().findViewById(R.id.loadingBarFrameLayout).getVisibility() == View.GONE);
        // The first search's answers arrive after its bounding box is set, so settling here keeps
        // them from replacing the results of the test's first pan.
        settle();
    }

    /** Lets in the answers to searches already sent, so that none lands after the test pans. */
    private void settle() {
        // The deadline is taken once, and each poll of waitFor idles the main looper another 100
        // ms until the clock passes it.
        long settled = System.currentTimeMillis() + 700;
        waitFor(() -> System.currentTimeMillis() > settled);
    }

    @After
    public void forgetResults() {
        // openApp resets listingMeta but not this map, so listings found in one test would
        // otherwise still be known in the next.
        ListingManagerKotlin.INSTANCE.getListingMap().clear();
    }

    /** Waits as Callbacks.await does, moving the clock on so that animations and delays finish. */
    static <T> T waitFor(Supplier<T> value) {
        return Callbacks.await(() -> {
            // Moving the looper clock before each read lets posted delays, debounces and camera
            // animations run, so a condition that needs time can become true.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return value.get();
        });
    }

    private <T> T tab(Class<T> type) {
        // The first fragment of that type in the activity's manager; get() throws
        // NoSuchElementException when there is none.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private Map<String, ListingMarker> shownListings() {
        // Keyed by listing id, which is why tests compare its keySet with the id sets built by
        // ids().
        return get(maps, "listingMarkers");
    }

    @SuppressWarnings("unchecked")
    private static LatLng at(Map<String, Object> node) {
        // The location is stored longitude first, so index 1 is the latitude: [-79.375, 43.65]
        // becomes LatLng(43.65, -79.375).
        List<Number> lngLat = (List<Number>) node.get("location");
        return new LatLng(lngLat.get(1).doubleValue(), lngLat.get(0).doubleValue());
    }

    private static Set<String> ids(Predicate<Map<String, Object>> which) {
        // Ids of StubStore's listings that pass the predicate, as a set, so order and duplicates
        // do not matter.
        return list("listings").stream().filter(which).map(l -> (String) l.get("id")).collect(Collectors.toSet());
    }

    @SuppressWarnings("unchecked")
    private static int units(Set<String> ids) {
        // Counts floor plans, not listings: two matching listings with 3 and 2 floor plans give 5.
        // This is the number the rentals header and the apply button show.
        return list("listings").stream().filter(l -> ids.contains(l.get("id"))).mapToInt(l -> ((List<Object>) l.get("floorPlans")).size()).sum();
    }

    /** Pans and zooms the map as a person's fingers would, and waits for the search of the visible area. */
    private Set<String> panTo(double lat, double lng, float zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
        // The visible bounds are read after moveCamera, so they describe the new position the app
        // will search.
        LatLngBounds b = map.getProjection().getVisibleRegion().latLngBounds;
        // Built in the order northeast longitude, northeast latitude, southwest longitude,
        // southwest latitude, and with the same Double.toString digits, so it equals the app's
        // bounding box string only for the search of this exact view, e.g.
        // "-79.3,43.7,-79.45,43.6".
        String box = b.northeast.longitude + "," + b.northeast.latitude + "," + b.southwest.longitude + "," + b.southwest.latitude;
        // Listings inside the bounds are what the markers must show once that search has answered.
        Set<String> expected = ids(l -> b.contains(at(l)));
        // Three conditions are needed together: the box proves the new search was made, the hidden
        // loading bar proves it answered, and the marker keys prove the answer was drawn.
        waitFor(() -> box.equals(SearchManagerKotlin.INSTANCE.getMapSearch().getBoundingBox())
                && maps.getView().findViewById(R.id.loadingBarFrameLayout).getVisibility() == View.GONE
                && shownListings().keySet().equals(expected));
        return expected;
    }

    /**
     * The list shows results only once a search has found a place (ListPresenter.applyFocus), and the
     * first search's list may answer before its place, so the first pan over Toronto goes twice.
     */
    private Set<String> toronto() {
        panTo(43.65, -79.375, 12);
        // The second centre is 0.005 degrees north, so its box differs from the first and panTo
        // waits for a fresh search instead of matching the first one.
        return panTo(43.655, -79.375, 12);
    }

    /** A tap on the map's view just above the point, where a marker's icon is drawn. */
    private void tapMap(LatLng point) {
        View view = ((SupportMapFragment) maps.getChildFragmentManager().findFragmentById(R.id.map)).getView();
        // The projection gives viewport units; they are scaled to the view's pixels, so p.x = 200
        // with a viewport width of 400 on a 1080-pixel view touches x = 540.
        Point p = map.getProjection().toScreenLocation(point);
        // The 12 units above the point, scaled like y, put the tap on the icon that is drawn above
        // its anchor.
        touch(view, p.x * view.getWidth() / (float) GoogleMap.VIEWPORT_WIDTH,
                (p.y - 12) * view.getHeight() / (float) GoogleMap.VIEWPORT_HEIGHT, 0);
    }

    /** Down, an optional move by dx, and up 300 ms later. */
    private static void touch(View view, float x, float y, float dx) {
        // All events share down time t; with dx = 0 this is a plain tap, and a negative dx swipes
        // left.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) {
            // Two moves, at half and at full distance, give the gesture a path in steps.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> place(String kind, String name) {
        // Returns the map object itself, so tests can compare a listing's _city or _nbhd with ==
        // and match only listings that hold that very object; get() throws if the name is absent.
        return list(kind).stream().filter(c -> name.equals(c.get("name"))).findFirst().get();
    }

    @Test
    public void cameraIdleSearchesTheVisibleAreaWithMarkersClustersHeaderBoundaryAndList() {
        Set<String> toronto = toronto();

        // By identity with the Toronto city map, the visible set must be exactly Toronto's
        // listings.
        assertEquals(ids(l -> l.get("_city") == place("cities", "Toronto")), toronto);
        ClusterManager<ListingMarker> clusters = get(maps, "clusterManager");
        // At zoom 12 the three neighbourhoods' listings gather in three clusters.
        assertEquals(3, clusters.getClusterMarkerCollection().getMarkers().size());
        // With every listing in a cluster, none is drawn as a single marker.
        assertEquals(0, clusters.getMarkerCollection().getMarkers().size());
        View root = maps.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.alertFrameLayout).getVisibility());
        assertEquals("Toronto, ON", text(root, R.id.cityNeighborhoodTextView));
        Polygon boundary = get(maps, "polygon");
        // The drawn boundary has one point per entry of the city's boundaries list.
        assertEquals(((List<?>) place("cities", "Toronto").get("boundaries")).size(), boundary.getPoints().size());
        // Every listing of the area is on the map, so the zoom banner stays away.
        assertEquals(View.GONE, root.findViewById(R.id.zoomInFrameLayout).getVisibility());
        RecyclerView results = tab(ListFragment.class).getView().findViewById(R.id.listingRecyclerView);
        // Waited on, because the list tab's adapter fills after the map's markers.
        waitFor(() -> results.getAdapter().getItemCount() == toronto.size());

        // Zoomed in on Leslieville, each listing is its own price marker.
        Set<String> leslieville = panTo(43.6625, -79.335, 16);
        assertEquals(3, leslieville.size());
        assertEquals(0, clusters.getClusterMarkerCollection().getMarkers().size());
        // Markers with an icon are the single price markers, one per Leslieville listing.
        assertEquals(3, clusters.getMarkerCollection().getMarkers().stream().filter(m -> m.getIcon() != null).count());

        // Zoomed out where the server answers fewer listings than the area holds, the zoom banner
        // shows; its button zooms in one step and searches again.
        View zoomIn = root.findViewById(R.id.zoomInFrameLayout);
        // The call returns the previous limit, and the finally block puts it back even if the wait
        // fails, so later searches in the test get full answers.
        int configured = StubStore.call("limitListings", 2);
        try {
            // Zooming out from 16 to 15 widens the area, so the limited answer falls short of what
            // is there.
            map.moveCamera(CameraUpdateFactory.zoomTo(15));
            waitFor(() -> zoomIn.getVisibility() == View.VISIBLE);
        } finally {
            StubStore.call("limitListings", configured);
        }
        zoomIn.performClick();
        // 16 is exactly one step in from 15, and the banner hides once the new search answers in
        // full.
        waitFor(() -> map.getCameraPosition().zoom == 16f && zoomIn.getVisibility() == View.GONE);
    }

    @Test
    public void clusterPopupRowOpensTheListingAndAMarkerCardIsSeenSwipedAwayAndReset() {
        toronto();
        ClusterManager<ListingMarker> clusters = get(maps, "clusterManager");
        LatLng annex = at(place("neighbourhoods", "The Annex"));
        // Picks the cluster closest to The Annex, measuring the distance as the sum of the
        // latitude and longitude differences in degrees.
        Marker cluster = clusters.getClusterMarkerCollection().getMarkers().stream().min(Comparator.comparingDouble(m ->
                Math.abs(m.getPosition().latitude - annex.latitude) + Math.abs(m.getPosition().longitude - annex.longitude))).get();
        tapMap(cluster.getPosition());
        View root = maps.getView();
        // The camera glides to the cluster in half a second; its idle starts no search.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = root.findViewById(R.id.listingsPopupRecyclerView);
        // The row count checks the adapter, and the child count checks that rows are laid out,
        // because getChildAt(0) needs a laid-out row.
        waitFor(() -> root.findViewById(R.id.listingsPopupFrameLayout).getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.listingConstraintLayout).performClick();
        // The wait ends once the details fragment exists under that tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ListingDetailsDialogFragment"));
        String opened = ListingManagerKotlin.INSTANCE.getListing().getId();
        // The opened listing must belong to The Annex, the neighbourhood of the cluster that was
        // tapped.
        assertTrue(ids(l -> l.get("_nbhd") == place("neighbourhoods", "The Annex")).contains(opened));
        activity.dismissListingDetails();

        // At this zoom each Leslieville listing is its own marker, so a tap hits one listing.
        panTo(43.6625, -79.335, 16);
        // Copied to a list so that indexes 0 and 1 keep naming the same two pins while the map
        // changes.
        List<ListingMarker> pins = new ArrayList<>(shownListings().values());
        ListingMarker pin = pins.get(0);
        tapMap(pin.getPosition());
        View card = root.findViewById(R.id.listingPopupFrameLayout);
        ListingView cardView = root.findViewById(R.id.listingPopupView);
        waitFor(() -> card.getVisibility() == View.VISIBLE && cardView.getListing() != null);
        assertEquals(pin.getTag().listingId, cardView.getListing().getId());
        assertTrue("the tapped listing is recorded as seen", UserManagerKotlin.INSTANCE.hasSeenListing(pin.getTag().listingId));

        // Starts near the card's bottom and drags left by twice its width, so the gesture ends
        // well off the card's left edge.
        touch(cardView, cardView.getWidth() / 2f, cardView.getHeight() - 5f, -2 * cardView.getWidth());
        waitFor(() -> card.getVisibility() == View.GONE && get(maps, "selectedMarker") == null);

        tapMap(pins.get(1).getPosition());
        waitFor(() -> card.getVisibility() == View.VISIBLE && get(maps, "selectedMarker") != null);
        // A viewport point 40 units in from the bottom-left corner is turned back into a position,
        // so tapMap can aim there; the card must close and the selection must clear.
        tapMap(map.getProjection().fromScreenLocation(new Point(40, GoogleMap.VIEWPORT_HEIGHT - 40)));
        waitFor(() -> card.getVisibility() == View.GONE && get(maps, "selectedMarker") == null);
    }

    /** Lets the app at the device's location, with a fix in Ottawa, taps my-location and waits for the map there. */
    private void fixInOttawa() {
        // Permission, location service and GPS provider are all turned on before the button is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.4215);
        fix.setLongitude(-75.6972);
        // A fix before the click leaves a last known location, and the same fix after it reaches a
        // listener registered by the click.
        shadowOf(locations).simulateLocation(fix);
        maps.getView().findViewById(R.id.myLocationImageView).performClick();
        shadowOf(locations).simulateLocation(fix);
        // Both the latitude and zoom 15 must match; the latitude alone could be met before the
        // camera finishes moving.
        waitFor(() -> Math.abs(map.getCameraPosition().target.latitude - 45.4215) < 1e-6 && map.getCameraPosition().zoom == 15f);
        // The search runs there: the header shows the place around the fix.
        waitFor(() -> "Ottawa, ON".equals(text(maps.getView(), R.id.cityNeighborhoodTextView)));
    }

    @Test
    public void myLocationAsksForPermissionThenShowsTheGpsDialogThenMovesThere() {
        View button = maps.getView().findViewById(R.id.myLocationImageView);
        ShadowActivity.PermissionsRequest asked = null;
        // The first two taps must each raise a new request, checked by reference against the
        // previous one, and each is denied.
        for (int denial = 0; denial < 2; denial++) {
            button.performClick();
            assertTrue(asked != shadowOf(activity).getLastRequestedPermission());
            asked = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
            // Handing the result straight to the activity stands in for the system's permission
            // prompt.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        }
        button.performClick();
        // On the third tap no new request is made; the latest request is still the second one.
        assertTrue(asked == shadowOf(activity).getLastRequestedPermission());
        assertTrue(ShadowDialog.getLatestDialog() instanceof GPSPermissionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Allowed later in the settings, with a fix in Ottawa.
        fixInOttawa();
        // The longitude is checked here because fixInOttawa waited only on the latitude and zoom.
        assertEquals(-75.6972, map.getCameraPosition().target.longitude, 1e-6);
        waitFor(() -> "Ottawa, ON".equals(text(activity.getWindow().getDecorView(), R.id.searchEditText)));

        // A fix that comes once the screen is gone is dropped.
        button.performClick();
        // Pauses, stops and destroys the activity right after the tap, then runs every pending
        // task; there is no assertion, so the test fails only if one of them throws.
        Instrumentation lifecycle = new Instrumentation();
        lifecycle.callActivityOnPause(activity);
        lifecycle.callActivityOnStop(activity);
        lifecycle.callActivityOnDestroy(activity);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listTabShowsCountHeaderAndSortedResultsAndTheEmptyCardWithItsLinks() {
        Set<String> toronto = toronto();
        activity.findViewById(R.id.listTabTextView).performClick();
        ViewPager pager = activity.findViewById(R.id.mainViewPager);
        // The list tab is page 1 of the view pager.
        assertEquals(1, pager.getCurrentItem());
        View root = tab(ListFragment.class).getView();
        RecyclerView results = root.findViewById(R.id.listingRecyclerView);
        // Reads the adapter's private listings field, so the order checks see the adapter's data
        // rather than only the rows laid out.
        Supplier<List<String>> shown = () -> ((List<ListingKotlin>) get(results.getAdapter(), "listings")).stream()
                .map(ListingKotlin::getId).collect(Collectors.toList());
        // Checking the size as well as the set also catches a listing that appears twice.
        waitFor(() -> shown.get().size() == toronto.size() && Set.copyOf(shown.get()).equals(toronto));
        assertEquals(units(toronto) + " rentals", text(root, R.id.rentalsTextView));
        assertEquals("Toronto, ON", text(root, R.id.cityNeighborhoodTextView));
        assertEquals(View.GONE, root.findViewById(R.id.listingNoneCardView).getVisibility());

        // "Price - $": cheapest first, with the featured listings kept on top.
        Spinner sort = root.findViewById(R.id.sortBySpinner);
        // Spinner position 2 is the sort labelled "Price - $", as the assertion below checks.
        sort.setSelection(2);
        // Sorted by the first rentRange value, ascending. The sort is stable, so after the
        // featured listings are split out both groups keep price order: a featured listing at 2000
        // comes before a plain one at 1500.
        List<Map<String, Object>> cheapest = list("listings").stream().filter(l -> toronto.contains(l.get("id")))
                .sorted(Comparator.comparingDouble(l -> ((Number) ((List<Object>) l.get("rentRange")).get(0)).doubleValue())).collect(Collectors.toList());
        List<String> expected = new ArrayList<>();
        cheapest.stream().filter(l -> "featured".equals(l.get("highlightStatus"))).forEach(l -> expected.add((String) l.get("id")));
        cheapest.stream().filter(l -> !"featured".equals(l.get("highlightStatus"))).forEach(l -> expected.add((String) l.get("id")));
        waitFor(() -> shown.get().equals(expected));
        assertEquals("Price - $", text(root, R.id.sortByTextView));

        activity.findViewById(R.id.mapTabTextView).performClick();
        // This area holds no listings, so the expected set is empty.
        assertTrue(panTo(43.75, -79.40, 15).isEmpty());
        waitFor(() -> root.findViewById(R.id.listingNoneCardView).getVisibility() == View.VISIBLE && shown.get().isEmpty());
        TextView body = root.findViewById(R.id.listingNoneBodyTextView);
        // The empty card's body holds two links.
        ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Switching back to the list tab first makes the first link's move to page 0 visible.
        pager.setCurrentItem(1);
        links[0].onClick(body);
        assertEquals(0, pager.getCurrentItem());
        links[1].onClick(body);
        assertTrue(activity.findViewById(R.id.searchEditText).hasFocus());
    }

    /** Types in the search field and gives its suggestions ("label | description") once there are this many. */
    private List<String> suggest(String typed, int count) {
        EditText search = activity.findViewById(R.id.searchEditText);
        search.requestFocus();
        search.setText(typed);
        RecyclerView rows = activity.findViewById(R.id.autoCompleteRecyclerView);
        // Both the adapter and the laid-out children must reach the count before rows are read.
        waitFor(() -> rows.getAdapter().getItemCount() == count && rows.getChildCount() == count);
        return IntStream.range(0, count).mapToObj(rows::getChildAt)
                .map(row -> text(row, R.id.labelTextView) + " | " + text(row, R.id.descriptionTextView)).collect(Collectors.toList());
    }

    private RecyclerView pick(int suggestion) {
        RecyclerView rows = activity.findViewById(R.id.autoCompleteRecyclerView);
        // Clicks the row's layout rather than the row itself; the suggestion must already be laid
        // out by suggest.
        rows.getChildAt(suggestion).findViewById(R.id.searchConstraintLayout).performClick();
        return rows;
    }

    @Test
    public void typedTextSuggestsPlacesAndPickingOneMovesTheMapAndTheSearchThere() {
        toronto();
        // With no fix from the device, no row offers its current location, and before any pick no row offers the last search.
        assertEquals(List.of("Montreal, QC | ", "Le Plateau-Mont-Royal | "), suggest("mont", 2));

        RecyclerView rows = pick(0);
        EditText search = activity.findViewById(R.id.searchEditText);
        // Picking hides the suggestion list.
        assertEquals(View.GONE, rows.getVisibility());
        LatLng montreal = at(place("cities", "Montreal"));
        waitFor(() -> "Montreal, QC".equals(text(maps.getView(), R.id.cityNeighborhoodTextView)));
        assertEquals(montreal.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(montreal.longitude, map.getCameraPosition().target.longitude, 1e-6);
        // Panning to the same centre and zoom waits for the search of the visible area, so the
        // listings there are known before checking them.
        Set<String> there = panTo(montreal.latitude, montreal.longitude, map.getCameraPosition().zoom);
        assertFalse(there.isEmpty());
        assertEquals("Montreal, QC", search.getText().toString());
        // Once picked, the place is the last search.
        assertEquals("Montreal, QC | " + activity.getString(R.string.last_search), suggest("mont", 3).get(2));
    }

    @Test
    public void pickingANeighbourhoodShowsItsNameInTheMapsHeader() {
        toronto();
        suggest("mont", 2);
        // The second suggestion for "mont" is the neighbourhood, and the header joins its name
        // with the city and province.
        pick(1);
        waitFor(() -> "Le Plateau-Mont-Royal, Montreal, QC".equals(text(maps.getView(), R.id.cityNeighborhoodTextView)));
    }

    /** The device's geocoder, naming Ottawa, ON for any fix. */
    @Implements(Geocoder.class)
    public static class OttawaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address ottawa = new Address(Locale.CANADA);
            ottawa.setLocality("Ottawa");
            ottawa.setAdminArea("ON");
            return List.of(ottawa);
        }
    }

    @Test
    @Config(shadows = OttawaGeocoder.class)
    public void theCurrentLocationSuggestionIsTheDevicesLastFix() {
        fixInOttawa();
        // Lets the Ottawa search answer before the camera leaves for Toronto.
        settle();
        toronto();
        // With a fix known, the third row offers the current location, named from the geocoder's
        // address.
        assertEquals("Ottawa, ON | " + activity.getString(R.string.current_location), suggest("mont", 3).get(2));
        pick(2);
        // Picking it returns the camera to the fix in both latitude and longitude.
        waitFor(() -> Math.abs(map.getCameraPosition().target.latitude - 45.4215) < 1e-6
                && Math.abs(map.getCameraPosition().target.longitude + 75.6972) < 1e-6);
    }

    // ---------------------------------------------------------------- filters

    private RecyclerView filterRows;

    /**
     * Scrolls first, since a holder exists only for rows that are laid out. The wait ends once a
     * holder is bound at that position. In these tests, row 1 holds property types, 2 rent, 3
     * size, 4 beds, 5 baths, 6 parking, 7 availability, 8 term, and 9 and 10 amenities.
     */
    private View filterRow(int position) {
        filterRows.scrollToPosition(position);
        return waitFor(() -> {
            RecyclerView.ViewHolder holder = filterRows.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    private static View child(View row, int id, String label) {
        // Looks only at direct children of the group, matching a TextView by its text (a CheckBox
        // counts) or a child group by its checkableFilterTextView label; anything deeper is not
        // found.
        ViewGroup group = row.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
            if (v instanceof ViewGroup && v.findViewById(R.id.checkableFilterTextView) != null
                    && label.equals(text(v, R.id.checkableFilterTextView))) return v;
        }
        // A missing label fails the test with AssertionError naming it.
        throw new AssertionError("no " + label);
    }

    private DialogFragment openFilters() {
        // Searching Toronto first gives the dialog's counts a known area.
        toronto();
        maps.getView().findViewById(R.id.filtersTextView).performClick();
        DialogFragment dialog = waitFor(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FilterDialogFragment"));
        // The dialog's view is created after the fragment is added, so the wait returns null until
        // the recycler can be found.
        filterRows = waitFor(() -> dialog.getView() == null ? null : dialog.getView().findViewById(R.id.filterRecyclerView));
        return dialog;
    }

    @Test
    public void everyFilterRowChangesTheDraftAndApplyShowsTheCountSearchesAndBadgesAndResetClears() {
        Set<String> toronto = ids(l -> l.get("_city") == place("cities", "Toronto"));
        DialogFragment dialog = openFilters();
        FilterManager filters = FilterManager.getInstance();
        TextView apply = dialog.getView().findViewById(R.id.applyButton);

        ((CheckBox) child(filterRow(4), R.id.checkBoxLinearLayout, "2")).performClick();
        assertEquals(Set.of(2), filters.getBedsSet());
        // Toronto listings with at least one two-bed plan. Beds are compared as doubles because
        // the stored number may be an Integer or a Double.
        Set<String> twoBeds = ids(l -> toronto.contains(l.get("id")) && ((List<?>) l.get("floorPlans")).stream()
                .anyMatch(p -> ((Number) ((Map<?, ?>) p).get("beds")).doubleValue() == 2));
        // The count takes all floor plans of those listings through units, not just the two-bed
        // plans. The markers match before apply, so the map follows the draft while the dialog is
        // open.
        waitFor(() -> apply.getText().toString().equals("View " + units(twoBeds) + " Listings")
                && shownListings().keySet().equals(twoBeds));
        // The filters button shows how many filters are set.
        assertEquals("1 " + activity.getString(R.string.filter), text(maps.getView(), R.id.filtersTextView));

        ((CheckBox) child(filterRow(5), R.id.checkBoxLinearLayout, "2")).performClick();
        assertEquals(Set.of(2), filters.getBathroomsSet());
        ((CheckBox) child(filterRow(6), R.id.checkBoxLinearLayout, "1")).performClick();
        assertEquals(Set.of(1), filters.getParkingSpots());
        // One chip selects several property types at once.
        child(filterRow(1), R.id.filterChipGroup, activity.getString(R.string.filter_all_apartments)).performClick();
        assertTrue(filters.getPropertyTypes().containsAll(List.of("apartment", "loft", "duplex")));
        child(filterRow(8), R.id.filterChipGroup, activity.getString(R.string.filter_long_term)).performClick();
        assertTrue(filters.isLongTerm());
        child(filterRow(9), R.id.filterListView, activity.getString(R.string.filter_balcony)).performClick();
        child(filterRow(10), R.id.filterListView, activity.getString(R.string.filter_heating)).performClick();
        // Each amenity is kept as "category,key".
        assertEquals(Set.of("unit-features,balcony", "utilities,heating"), filters.getAmenitiesAndCategories());

        View availability = filterRow(7);
        availability.findViewById(R.id.filterImmediateAvailabilityCheckbox).performClick();
        assertTrue(filters.isAvailableImmediately());
        // Clicked a second time to turn immediate availability off again before picking a date.
        availability.findViewById(R.id.filterImmediateAvailabilityCheckbox).performClick();
        filterRow(7).findViewById(R.id.availabilityTextView).performClick();
        // The date picker is its own dialog fragment, found by tag, and its dialog exists only
        // after it is shown.
        DialogFragment picker = waitFor(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("time_picker_dialog"));
        DatePickerDialog calendar = waitFor(() -> (DatePickerDialog) picker.getDialog());
        calendar.updateDate(2030, Calendar.JULY, 1);
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chosen date is stored year-month-day, zero-padded.
        waitFor(() -> filters.getDateAvailable().equals("2030-07-01"));
        assertEquals("2030-07-01", text(filterRow(7), R.id.availabilityTextView));
        assertFalse(filters.isAvailableImmediately());

        EditText rentMin = filterRow(2).findViewById(R.id.minTextView);
        rentMin.setText("1500");
        // The upper bound stays at its open "5000+" end when only the minimum is typed.
        waitFor(() -> filters.getRentRange().equals("1500-5000+"));
        CrystalRangeSeekbar size = filterRow(3).findViewById(R.id.minMaxRangeSeekBar);
        // Drags from the bar's right end left by half its width, moving the maximum thumb.
        touch(size, size.getWidth() - 1f, size.getHeight() / 2f, -size.getWidth() / 2f);
        // The fields save half a second after they change, as after typing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The stored size range is 0 up to whatever maximum the row now shows.
        assertEquals("0-" + text(filterRow(3), R.id.maxTextView), filters.getSizeRange());
        // Applied together, the rows leave one listing: two beds and two baths under the size, with heating.
        String lofts = (String) StubStore.listing(1).get("id");
        waitFor(() -> apply.getText().toString().equals("View 2 Listings") && shownListings().keySet().equals(Set.of(lofts)));

        dialog.getView().findViewById(R.id.resetButton).performClick();
        // Reset clears the draft at once, without waiting for any search.
        assertTrue(filters.getBedsSet().isEmpty() && filters.getRentRange().isEmpty() && filters.getAmenitiesAndCategories().isEmpty());
        waitFor(() -> apply.getText().toString().equals("View " + units(toronto) + " Listings")
                && text(maps.getView(), R.id.filtersTextView).equals("0 " + activity.getString(R.string.filters)));
        apply.performClick();
        // Applying closes the dialog, and the map then shows every Toronto listing again.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FilterDialogFragment") == null);
        waitFor(() -> shownListings().keySet().equals(toronto));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theLongTermChipLeavesShortTermOnlyListingsOutOfTheCountAndTheSearch() {
        // Listings whose termTypes include "long"; short-term-only listings are left out of both
        // the count and the markers.
        Set<String> longTerm = ids(l -> l.get("_city") == place("cities", "Toronto") && ((List<Object>) l.get("termTypes")).contains("long"));
        DialogFragment dialog = openFilters();
        TextView apply = dialog.getView().findViewById(R.id.applyButton);
        child(filterRow(8), R.id.filterChipGroup, activity.getString(R.string.filter_long_term)).performClick();
        waitFor(() -> apply.getText().toString().equals("View " + units(longTerm) + " Listings"));
        apply.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FilterDialogFragment") == null
                && shownListings().keySet().equals(longTerm));
    }

    @Test
    public void aRentMinimumTypedAboveTheMaximumIsHeldAtTheMaximum() {
        DialogFragment dialog = openFilters();
        View rent = filterRow(2);
        EditText min = rent.findViewById(R.id.minTextView);
        TextView max = rent.findViewById(R.id.maxTextView);
        assertEquals("$5000+", max.getText().toString());
        min.setText("6000");
        // The minimum is replaced by the maximum's text as soon as it is set, before any looper
        // time passes.
        assertEquals("$5000+", min.getText().toString());
        // Held at the maximum, the stored range becomes "5000-5000+".
        waitFor(() -> FilterManager.getInstance().getRentRange().equals("5000-5000+"));
        dialog.getView().findViewById(R.id.applyButton).performClick();
    }
}
