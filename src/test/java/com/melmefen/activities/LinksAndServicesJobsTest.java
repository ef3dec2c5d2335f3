/*
 * Robolectric tests, run by ServerTestRunner against the stub store, that drive MainActivity
 * through its outside entry points: URL and Branch links passed through SplashActivity, OneSignal
 * push handlers, the feedback dialogs mailing a local SMTP receiver, the web page dialog, Play's
 * in-app update flow, analytics and Crashlytics, and the GPS dialog. Waiting is done with
 * Callbacks.await polling and with after, which advances the main looper's clock. The main field
 * holds the one main screen these helpers open. closeMain runs after each test and before every
 * helper that opens a fresh screen, so an earlier screen is settled and destroyed before the next
 * starts.
 */
package com.melmefen.activities;

import static com.melmefen.StubStore.callback;
import static com.melmefen.StubStore.get;
import static com.melmefen.StubStore.listing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmefen.Callbacks;
import com.melmefen.MainScreen;
import com.melmefen.R;
import com.melmefen.ServerTestRunner;
import com.melmefen.StubStore;
import com.melmefen.activities.deprecated.SplashActivity;
import com.melmefen.dialogs.GPSPermissionDialog;
import com.melmefen.fragments.tabs.ListFragment;
import com.melmefen.managers.FilterManager;
import com.melmefen.managers.ListingManagerKotlin;
import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.models.Filter;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.views.pagers.adapters.ViewPagerFragmentAdapter;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationController;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;
import com.squareup.picasso.PicassoProvider;

import io.branch.referral.Branch;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Deep links, Branch links, push, feedback mail, web page, in-app update, analytics and crash reports, GPS dialog. */
@RunWith(ServerTestRunner.class)
public class LinksAndServicesJobsTest {

    /** Keeps what the app logs to Firebase Analytics: "name screen-or-action [label]". */
    @Implements(FirebaseAnalytics.class)
    public static class RecordedAnalytics {
        /**
         * Static, so it outlives one test; the analytics test clears it before opening the screen.
         */
        static final List<String> events = new ArrayList<>();

        /**
         * Shadow for FirebaseAnalytics.logEvent; it replaces the real call only in tests that name
         * this shadow in their Config.
         */
        @Implementation
        public void logEvent(String name, Bundle p) {
            // screen_name is used if present, else event_action; the label is appended only when
            // its key exists, so name "Rating", action "RatingSubmitted" and label "4" give
            // "Rating RatingSubmitted 4", while "screen_event" with screen_name "MainActivity"
            // gives "screen_event MainActivity".
            events.add(name + " " + p.getString("screen_name", p.getString("event_action"))
                    + (p.containsKey("event_label") ? " " + p.getString("event_label") : ""));
        }
    }

    /** The chooser's result as the WebView provider (absent under Robolectric) parses it. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ChooserResult {
        @Implementation
        public static Uri[] parseResult(int resultCode, Intent data) {
            // A cancelled pick or a result without data gives null; an OK result gives a
            // one-element array holding the data Uri.
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[]{data.getData()} : null;
        }
    }

    /**
     * The same VIEW intent serves as the splash's input for links and as a direct start intent for
     * the main screen.
     */
    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** The main screen now open; before the next opens, its searches settle and it is destroyed, so its map no longer takes part in deep links. */
    private ActivityController<MainActivity> main;

    /**
     * Safe to call twice: with no open screen it does nothing, and it clears main once the screen
     * is destroyed.
     */
    @After
    public void closeMain() {
        if (main != null) {
            long end = System.currentTimeMillis() + 1500;
            // For about 1.5 s of wall time the main looper is advanced 100 ms per poll, so pending
            // searches and callbacks run before teardown.
            Callbacks.await(() -> {
                after(100);
                return System.currentTimeMillis() > end;
            });
            // The full pause, stop, destroy sequence is needed so the screen's map no longer
            // answers later links.
            main.pause().stop().destroy();
            main = null;
        }
    }

    private MainActivity main(Intent intent) {
        // PicassoProvider is registered before the activity is built, so image loading has a
        // context when the screen first draws.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The controller is kept in main so that closeMain can tear this screen down later.
        MainActivity a = (main = Robolectric.buildActivity(MainActivity.class, intent)).setup().get();
        // Returns only once the fragment manager holds at least five fragments, so callers can
        // reach the pager's tabs at once.
        Callbacks.await(() -> a.getSupportFragmentManager().getFragments().size() >= 5);
        return a;
    }

    /** The link opened from outside the app: the splash takes the VIEW intent and gives the one that opens the main screen. */
    private Intent viaSplash(String url) {
        // The earlier screen is closed first; otherwise its map could still react to the new link.
        closeMain();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view(url)).setup().get();
        // The splash is fully set up, and the first intent it starts is returned without being
        // launched; callers build the main screen from it.
        return Callbacks.await(() -> shadowOf(splash).getNextStartedActivity());
    }

    private MainActivity link(String url) {
        return main(viaSplash(url));
    }

    private static ViewPagerFragmentAdapter tabs(MainActivity a) {
        // The adapter exposes the tab fragments as fields (mapsFragment, listFragment,
        // userFragment) that the tests read directly.
        return (ViewPagerFragmentAdapter) ((ViewPager) a.findViewById(R.id.mainViewPager)).getAdapter();
    }

    private static int tab(MainActivity a) {
        return ((ViewPager) a.findViewById(R.id.mainViewPager)).getCurrentItem();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(MainActivity a, String tag) {
        // Polls until a fragment with the tag exists and has created its view, then casts it to
        // the caller's type.
        return (T) Callbacks.await(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null ? f : null;
        });
    }

    private static GoogleMap map(MainActivity a) {
        // The map arrives through getMapAsync's callback, so it is caught in a reference that is
        // then awaited.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) tabs(a).mapsFragment.getChildFragmentManager().getFragments().stream()
                .filter(SupportMapFragment.class::isInstance).findFirst().get()).getMapAsync(map::set);
        return Callbacks.await(map);
    }

    /** The map's camera is on this store node's [lng, lat]. */
    @SuppressWarnings("unchecked")
    private static boolean on(MainActivity a, Map<String, Object> node) {
        // The looper is advanced 100 ms first so a pending camera move lands before the position
        // is read.
        after(100);
        LatLng at = map(a).getCameraPosition().target;
        // Store locations are [lng, lat], so index 1 is the latitude and index 0 the longitude;
        // each must be within 0.001 degrees.
        List<Number> lngLat = (List<Number>) node.get("location");
        return Math.abs(at.latitude - lngLat.get(1).doubleValue()) < 1e-3 && Math.abs(at.longitude - lngLat.get(0).doubleValue()) < 1e-3;
    }

    /** A box (east,north,west,south) around the listing. */
    @SuppressWarnings("unchecked")
    private static String boxAround(Map<String, Object> l) {
        List<Number> lngLat = (List<Number>) l.get("location");
        // A listing at lng -79.4, lat 43.6 gives roughly "-79.39,43.61,-79.41,43.59", that is 0.01
        // degrees each way; values print as plain double strings.
        double x = lngLat.get(0).doubleValue(), y = lngLat.get(1).doubleValue();
        return (x + 0.01) + "," + (y + 0.01) + "," + (x - 0.01) + "," + (y - 0.01);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, Object target, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the given class, not its superclasses; pass a null target
        // for static fields.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    private static void after(long ms) {
        // Runs the main looper's tasks that fall due within this much shadow time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Dialog rate(MainActivity a, int star) {
        // Clicking a star replaces the rate dialog, so after 500 ms the latest dialog is the
        // follow-up (thanks or sorry), not the rate dialog.
        a.showFeedbackRate();
        ShadowDialog.getLatestDialog().findViewById(star).performClick();
        after(500);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void urlDeepLinksApplyFiltersPlacesSortAndTheListingPopup() {
        // The expected camera target is the annex neighbourhood from the stub store, found by its
        // slug.
        Map<String, Object> annex = StubStore.list("neighbourhoods").stream().filter(n -> "annex".equals(n.get("slug"))).findFirst().get();
        // Custom-scheme link whose path names city and neighbourhood and whose query gives beds,
        // types and rent range.
        MainActivity a = link("app.listings.example://toronto/annex?beds=2&types=condo&rentrange=1000-2500");
        // Both the camera move and the beds filter apply asynchronously, so the test waits for the
        // pair.
        Callbacks.await(() -> on(a, annex) && Set.of(2).equals(FilterManager.getInstance().getAppliedFilter().bedsSet));
        Filter applied = FilterManager.getInstance().getAppliedFilter();
        assertEquals(List.of(Set.of("condo"), "1000-2500"), List.of(applied.propertyTypes, applied.rentRange));
        // Each of the link's three values counts once in the badge.
        assertEquals("3 " + a.getString(R.string.filters), ((TextView) tabs(a).mapsFragment.getView().findViewById(R.id.filtersTextView)).getText().toString());
        // A link without sort leaves the map tab (index 0) selected.
        assertEquals(0, tab(a));

        // A link with sort opens the list tab (index 1); the empty beds value and the dogs pets
        // value are tested below.
        MainActivity b = link("https://listings.example/?baths=2&beds=&pets=dogs&sort=cheapest");
        Callbacks.await(() -> tab(b) == 1);
        applied = FilterManager.getInstance().getAppliedFilter();
        // The empty beds value is skipped; the link's other values apply.
        assertEquals(List.of(Set.of(2), true), List.of(applied.bathroomsSet, applied.petsAllowed));

        Map<String, Object> seven = listing(7);
        // The bbox frames listing 7 and active-listing-id selects it, so the map's popup card must
        // show that listing.
        MainActivity c = link("https://listings.example/toronto?bbox=" + boxAround(seven) + "&active-listing-id=7");
        View card = c.findViewById(R.id.listingPopupView);
        assertEquals(seven.get("id"), Callbacks.await(() -> (ListingKotlin) get(card, "listing")).getId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLinksBedsTypesAndSortNarrowTheSearchAndOrderTheList() {
        // Toronto's box, one bed, three types, cheapest first; the intent comes from the splash
        // without starting the screen.
        Intent opened = viaSplash("https://listings.example/?bbox=-79.2,43.8,-79.6,43.55&beds=1&types=condo,loft,basement&sort=cheapest");
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Only create runs here, so the lifecycle observer below is in place before the list
        // fragment builds its view and its first data change is seen.
        main = Robolectric.buildActivity(MainActivity.class, opened).create();
        // Every list the list tab shows: the map's own searches of the place (by relevance) follow the sorted one.
        List<List<String>> shown = new ArrayList<>();
        // Non-recursive registration watches only fragments the activity's manager holds directly;
        // the list tab is among them.
        main.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // Only a ListFragment's recycler adapter is observed; each onChanged records a
                // snapshot of its listing ids in order.
                RecyclerView.Adapter<?> adapter = f instanceof ListFragment ? ((RecyclerView) v.findViewById(R.id.listingRecyclerView)).getAdapter() : null;
                if (adapter != null) adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        shown.add(((List<ListingKotlin>) get(adapter, "listings")).stream().map(ListingKotlin::getId).collect(Collectors.toList()));
                    }
                });
            }
        }, false);
        // Completes the lifecycle that create started, which triggers the linked search.
        MainActivity a = main.start().postCreate(null).resume().visible().get();
        // Toronto's one-bed condos and lofts (no basement has one bed), cheapest first, with the featured one on top.
        List<String> expected = Stream.of(1, 4, 2).map(n -> (String) listing(n).get("id")).collect(Collectors.toList());
        // Any recorded snapshot may match, since later relevance-ordered searches from the map
        // replace the list.
        Callbacks.await(() -> shown.contains(expected));
        // The sort label shows the cheapest-first order.
        assertEquals("Price - $", ((TextView) tabs(a).listFragment.getView().findViewById(R.id.sortByTextView)).getText().toString());
        // The map's markers, keyed by listing id, must end up as exactly the three linked
        // listings.
        Callbacks.await(() -> ((Map<String, ?>) get(tabs(a).mapsFragment, "listingMarkers")).keySet().equals(Set.copyOf(expected)));
    }

    /** Starts the splash on a link and hands Branch's session parameters to its listener, as Branch does online. */
    private MainActivity branch(String params) throws Exception {
        closeMain();
        // Only create runs, so the splash's Branch listener exists but has not been called by
        // Branch itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view("https://listings.example/b")).create().get();
        Branch.BranchReferralInitListener listener = get(splash, "branchListener");
        // "+clicked_branch_link" set to true marks the parameters as coming from a clicked link;
        // the error argument is null.
        listener.onInitFinished(new JSONObject(params).put("+clicked_branch_link", true), null);
        // The started intent is read at once with no wait, so the listener must start the main
        // screen within this call.
        return main(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void branchLinksOpenTabsListingsContactFiltersAndBounds() throws Exception {
        // list_details opens listing 4's details dialog over the list tab and makes it the current
        // listing.
        MainActivity details = branch("{\"list_details\": 4}");
        shown(details, "ListingDetailsDialogFragment");
        assertEquals(1, tab(details));
        assertEquals(listing(4).get("id"), ListingManagerKotlin.INSTANCE.getListing().getId());

        // map_contact opens the contact dialog for listing 9 and stays on the map tab.
        MainActivity contact = branch("{\"map_contact\": 9}");
        shown(contact, "ContactDialogFragment");
        assertEquals(0, tab(contact));
        assertEquals(listing(9).get("id"), ListingManagerKotlin.INSTANCE.getListing().getId());

        // The favourites tab is index 3 in the pager.
        assertEquals(3, tab(branch("{\"tab\": \"favourites\"}")));

        Map<String, Object> twelve = listing(12);
        // location_bounds moves the map camera onto the box around listing 12.
        MainActivity bounds = branch("{\"location_bounds\": \"" + boxAround(twelve) + "\"}");
        Callbacks.await(() -> on(bounds, twelve));

        // list_filter opens the filter dialog over the list tab.
        MainActivity filters = branch("{\"list_filter\": true}");
        shown(filters, "FilterDialogFragment");
        assertEquals(1, tab(filters));
    }

    /** A notification arriving from OneSignal with this title and additional data (or none). */
    private static OSNotificationReceivedEvent arrival(String title, String data) throws Exception {
        // The title goes under the custom "i" key and the payload's "title"; additional data, when
        // given, is nested under custom "a".
        JSONObject custom = new JSONObject().put("i", title);
        if (data != null) {
            custom.put("a", new JSONObject(data));
        }
        JSONObject payload = new JSONObject().put("title", title).put("alert", "New listings").put("custom", custom);
        // Neither constructor is public, so both are opened by reflection before use.
        Constructor<OSNotification> n = OSNotification.class.getDeclaredConstructor(JSONObject.class);
        Constructor<OSNotificationController> c = OSNotificationController.class.getDeclaredConstructor(Context.class,
                OSNotification.class, JSONObject.class, boolean.class, boolean.class, Long.class);
        n.setAccessible(true);
        c.setAccessible(true);
        // The controller is built with both flags false and a received time in seconds, and the
        // event it wraps is returned.
        return c.newInstance(RuntimeEnvironment.getApplication(), n.newInstance(payload), payload, false, false,
                System.currentTimeMillis() / 1000).getNotificationReceivedEvent();
    }

    /** The external user id of the last setExternalUserId that OneSignal holds until its remote params arrive. */
    private static String lastExternalId() throws Exception {
        // Reads OneSignal's queue of tasks waiting for init and returns the externalId of the last
        // queued task whose inner task is a OneSignal$17, or null if none is queued.
        Class<?> tasks = Class.forName("com.onesignal.OSTaskController");
        String last = null;
        for (Runnable task : (Iterable<Runnable>) field(tasks, field(OneSignal.class, null, "taskRemoteController"), "taskQueueWaitingForInit")) {
            Object inner = field(task.getClass(), task, "innerTask");
            if (inner.getClass().getName().equals("com.onesignal.OneSignal$17")) {
                last = field(inner.getClass(), inner, "val$externalId");
            }
        }
        return last;
    }

    @Test
    public void pushHandlersShowAndOpenNotificationsAndIdentityFollowsTheSession() throws Exception {
        MainActivity a = MainScreen.open();
        NotificationManager notifications = a.getSystemService(NotificationManager.class);
        // The app's installed handlers are read from OneSignal's static fields and called
        // directly, since no push service runs in tests.
        OneSignal.OSNotificationWillShowInForegroundHandler foreground = field(OneSignal.class, null, "notificationWillShowInForegroundHandler");
        // A notification with no additional data.
        foreground.notificationWillShowInForeground(arrival("Quiet", null));
        OSNotificationReceivedEvent withData = arrival("Price drop", "{\"customkey\": \"rentallisting:4\"}");
        foreground.notificationWillShowInForeground(withData);
        // Waits until exactly one notification is posted, then checks it carries the data-bearing
        // notification's title.
        Callbacks.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals("Price drop", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());

        OneSignal.OSNotificationOpenedHandler opened = field(OneSignal.class, null, "notificationOpenedHandler");
        // Opening the shown notification while the main screen is up starts no new activity.
        opened.notificationOpened(new OSNotificationOpenedResult(withData.getNotification(),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
        assertNull(shadowOf(a).getNextStartedActivity());

        // After a fresh login the queued external id is the user's id; after sign-out it is the
        // empty string.
        StubStore.loginAsNewUser();
        String id = UserManagerKotlin.INSTANCE.getOrCreateUser().id;
        assertEquals(id, lastExternalId());
        tabs(a).userFragment.onSignOutClicked();
        Callbacks.await(() -> !UserManagerKotlin.INSTANCE.isLoggedIn());
        assertEquals("", lastExternalId());
    }

    /** A local SMTP receiver for one mail: gives the message it was sent. */
    private static AtomicReference<String> smtp(ServerSocket server) {
        // Serves one connection on a daemon thread, so it cannot keep the JVM alive, and swallows
        // any I/O error.
        AtomicReference<String> mail = new AtomicReference<>();
        Thread receiver = new Thread(() -> {
            try (Socket s = server.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                out.printf("220 test\r\n");
                StringBuilder data = null;
                for (String line; (line = in.readLine()) != null; ) {
                    if (data == null) {
                        // Outside DATA, DATA gets 354, QUIT gets 221 and any other command gets
                        // 250.
                        out.printf(line.startsWith("DATA") ? "354 go\r\n" : line.startsWith("QUIT") ? "221 bye\r\n" : "250 ok\r\n");
                        // Collection starts only after a DATA command.
                        data = line.startsWith("DATA") ? new StringBuilder() : null;
                    } else if (line.equals(".")) {
                        // The lone "." ends the message, which is published and becomes visible to
                        // awaiting callers.
                        mail.set(data.toString());
                        data = null;
                        out.printf("250 queued\r\n");
                    } else {
                        // Dot-stuffed lines lose their first dot (".." becomes "."), and every
                        // kept line is rejoined with CRLF.
                        data.append(line.startsWith("..") ? line.substring(1) : line).append("\r\n");
                    }
                }
            } catch (Exception ignored) {
            }
        });
        receiver.setDaemon(true);
        receiver.start();
        return mail;
    }

    /** Picks the file in the chooser that the sorry dialog's attach button opens. */
    private static void attach(MainActivity a, Dialog sorry, Uri file) {
        sorry.findViewById(R.id.attachFilesButton).performClick();
        // The chooser is the last activity started for result; its result is delivered back as an
        // OK carrying the file's Uri.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
    }

    private static Uri file(String name, long size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength makes a file of the exact size without writing content; 9L << 20 is 9 MiB.
            r.setLength(size);
        }
        return Uri.fromFile(f);
    }

    /** A document from a provider whose display name, as some providers' do, names its folder too. */
    private static Uri document(String displayName, int size) {
        // Each call registers the cursor and stream for this same content Uri, replacing the
        // previous one.
        Uri uri = Uri.parse("content://com.example.documents/document/7");
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The cursor answers every column with the display name and always has a first row, so any
        // name or size lookup reads this one value.
        resolver.setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return displayName; }
            @Override public void close() { }
        });
        // The stream holds size zero bytes.
        resolver.registerInputStream(uri, new ByteArrayInputStream(new byte[size]));
        return uri;
    }

    @Test
    public void feedbackStarsLeadToTheStoreOrASorryMailWithAnAttachment() throws Exception {
        // Port 0 lets the system pick a free port, which the mail properties then point at.
        ServerSocket server = new ServerSocket(0);
        AtomicReference<String> mail = smtp(server);
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(server.getLocalPort()));
        MainActivity a = MainScreen.open();

        // Five stars lead to the thanks dialog, whose rate button closes it and opens the store
        // page for the app's package.
        Dialog thanks = rate(a, R.id.star5ImageView);
        thanks.findViewById(R.id.rateButton).performClick();
        assertFalse(thanks.isShowing());
        assertEquals("market://details?id=com.melmefen", shadowOf(a).getNextStartedActivity().getDataString());

        Dialog sorry = rate(a, R.id.star2ImageView);
        TextView attached = sorry.findViewById(R.id.attachFilesTextView);
        // A 9 MiB file exceeds the limit: a toast names 8 and the label stays on its default text.
        attach(a, sorry, file("long-clip.mp4", 9L << 20));
        assertEquals(a.getString(R.string.file_size, 8), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.attach_files), attached.getText().toString());
        // The display name "Camera/clip.mp4" is shown as its last segment, "clip.mp4".
        attach(a, sorry, document("Camera/clip.mp4", 2048));
        assertEquals("clip.mp4", attached.getText().toString());
        ((EditText) sorry.findViewById(R.id.suggestionEditText)).setText("Please add a dark mode");
        sorry.findViewById(R.id.feedbackButton).performClick();

        // The raw DATA text is parsed back into a MIME message to check subject, body and
        // attachment.
        MimeMessage sent = new MimeMessage(null, new ByteArrayInputStream(Callbacks.await(mail).getBytes(StandardCharsets.UTF_8)));
        // The subject carries the star count between em dashes.
        assertTrue(sent.getSubject(), sent.getSubject().contains("— 2 Stars —"));
        MimeMultipart parts = (MimeMultipart) sent.getContent();
        assertEquals("Please add a dark mode", parts.getBodyPart(0).getContent());
        assertEquals("clip.mp4", parts.getBodyPart(1).getFileName());
        // Sending ends with an AlertDialog; its positive button also closes the sorry dialog.
        AlertDialog done = (AlertDialog) Callbacks.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Callbacks.await(() -> !sorry.isShowing());
        server.close();
        // The properties are cleared so later tests get no mail settings.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    @Test
    @Config(shadows = ChooserResult.class)
    public void webPageLoadsGoesBackThenClosesAndReturnsTheChosenFile() throws Exception {
        // An https page link is handed straight to the main screen, which shows it in the web
        // dialog.
        MainActivity a = MainScreen.open(view("https://listings.example/blog/moving-tips"));
        Fragment web = shown(a, "WebDialogFragment");
        // The WebView is the first child of the dialog's container.
        WebView page = (WebView) ((ViewGroup) web.getView().findViewById(R.id.webViewContainer)).getChildAt(0);
        assertEquals("https://listings.example/blog/moving-tips", shadowOf(page).getLastLoadedUrl());

        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::set, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        }));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picked Uri goes back through ChooserResult's parseResult to the callback as a
        // one-element array.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen.get());

        // Two history entries give the page somewhere to go back to.
        shadowOf(page).pushEntryToHistory("http://listings.example/blog/moving-tips");
        shadowOf(page).pushEntryToHistory("http://listings.example/blog/packing");
        // The key listener is read from View's listener info, since View has no getter for it.
        View.OnKeyListener keys = field(Class.forName("android.view.View$ListenerInfo"), field(View.class, page, "mListenerInfo"), "mOnKeyListener");
        // The first back press goes back once in the page and the dialog stays attached.
        assertTrue(keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(web.isAdded());
        // The next back press removes the web dialog.
        keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Callbacks.await(() -> a.getSupportFragmentManager().findFragmentByTag("WebDialogFragment") == null);
    }

    /** Opens the main screen from the launcher with Play's fake update manager offering an update of this priority. */
    private FakeAppUpdateManager offerUpdate(int priority) throws Exception {
        closeMain();
        // The fake offers an update with available version code 2 and the given priority.
        FakeAppUpdateManager play = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        play.setUpdateAvailable(2);
        play.setUpdatePriority(priority);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, MainScreen.launcherIntent()).setup().get();
        // The main screen is only built here, not set up.
        main = Robolectric.buildActivity(MainActivity.class, Callbacks.await(() -> shadowOf(splash).getNextStartedActivity()));
        Field manager = MainActivity.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        // The fake replaces appUpdateManager before setup, so the screen's startup checks use it;
        // set after setup it would come too late.
        manager.set(main.get(), play);
        main.setup();
        return play;
    }

    @Test
    public void inAppUpdateStartsTheFlowByPriorityAndFollowsTheInstall() throws Exception {
        // Priority 3 gives the flexible flow's confirmation dialog, not the immediate flow.
        FakeAppUpdateManager flexible = offerUpdate(3);
        Callbacks.await(flexible::isConfirmationDialogVisible);
        assertFalse(flexible.isImmediateFlowVisible());
        flexible.userAcceptsUpdate();
        flexible.downloadStarts();
        // 50 of 200 bytes downloaded is logged as progress 0.25.
        flexible.setTotalBytesToDownload(200);
        flexible.setBytesDownloaded(50);
        Callbacks.await(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.equals("update download progress 0.25")));
        flexible.downloadCompletes();
        // A completed download leads to the install screen.
        Callbacks.await(flexible::isInstallSplashScreenVisible);

        // Priority 5 gives the immediate flow with no confirmation dialog.
        FakeAppUpdateManager immediate = offerUpdate(5);
        Callbacks.await(immediate::isImmediateFlowVisible);
        assertFalse(immediate.isConfirmationDialogVisible());
    }

    @Test
    @Config(shadows = RecordedAnalytics.class)
    @SuppressWarnings("unchecked")
    public void analyticsEventsAndCrashReportsAreRecorded() {
        // The list is static, so earlier tests' events are cleared first.
        RecordedAnalytics.events.clear();
        MainActivity a = MainScreen.open();
        // Four stars lead to the thanks dialog, and its not-now button logs that no review was
        // chosen.
        rate(a, R.id.star4ImageView).findViewById(R.id.notNowButton).performClick();
        assertEquals(List.of("screen_event MainActivity", "screen_event FeedbackRateDialog", "Rating RatingSubmitted 4",
                "screen_event FeedbackThanksDialog", "Rating LeaveAReviewSelected false"), RecordedAnalytics.events);

        StubStore.loginAsNewUser();
        String id = UserManagerKotlin.INSTANCE.getOrCreateUser().id;
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // After login the user id is set both as Crashlytics' user id and as its "user_id" key.
        assertEquals(id, ((Map<String, String>) get(crashlytics, "keys")).get("user_id"));
        assertEquals(id, get(crashlytics, "userId"));
        // Deleting an unknown saved search fails, and the failure is recorded with the request
        // name and the server's message.
        StubStore.awaitError(r -> UserManagerKotlin.INSTANCE.deleteAlert("999999", callback(r)));
        List<Throwable> recorded = get(crashlytics, "exceptions");
        assertTrue(recorded.get(recorded.size() - 1).getMessage().startsWith("deleteAlertRequest:\nThere is no saved search 999999."));
    }

    @Test
    public void gpsDialogButtonsCloseItAndEnableOpensTheAppSettings() {
        MainActivity a = MainScreen.open();
        // Location permission is granted but location is off, so the my-location button shows the
        // GPS dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(a.getSystemService(LocationManager.class)).setLocationEnabled(false);
        View myLocation = tabs(a).mapsFragment.getView().findViewById(R.id.myLocationImageView);
        // Each pass opens a new dialog, presses one of its three buttons and checks that the
        // button closes it.
        for (int button : new int[]{R.id.closeImageView, R.id.notNowButton, R.id.enableButton}) {
            myLocation.performClick();
            Dialog gps = ShadowDialog.getLatestDialog();
            assertTrue(gps instanceof GPSPermissionDialog && gps.isShowing());
            gps.findViewById(button).performClick();
            assertFalse(gps.isShowing());
        }
        // The started activity read here is the system app details screen for the app's package.
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.melmefen", settings.getDataString());
    }
}
