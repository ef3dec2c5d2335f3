/*
 * Turns a deeplink into pending state on a shared singleton and later replays it to listeners.
 * handleUrl strips scheme and host prefixes, then keeps the whole link as a web URL, records the
 * favourites tab, or splits the rest into location, sub-location and a query that also yields a
 * bbox and a popup id; handleBranchLink reads a JSON payload instead and calls the listener
 * directly for most keys. dispatch, applyMapLocation and applyPopup then consume the state, and
 * fields persist between calls until clear() resets them.
 */
package com.melmefen.managers;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmefen.listeners.deeplink.DeeplinkListener;
import com.melmefen.listeners.deeplink.DeeplinkMapListener;
import com.melmefen.models.graphql.FocusKotlin;
import com.melmefen.models.graphql.GeographyKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.NodeResponse;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.StringUtils;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class DeeplinkManager {

    public GeographyKotlin geography;
    public ListingKotlin listing;
    /**
     * Raw bbox value with its key removed, empty when absent; dispatch passes it unparsed to
     * onDeeplinkCoordinates.
     */
    public String bbox;
    /**
     * The original link, prefixes included, when it should open as a web page; dispatch sends it
     * ahead of any tab, filter or bbox.
     */
    public String webUrl;
    private static DeeplinkManager instance;
    private String tab;
    /**
     * Entire text after the first '?' of a location link, replayed by dispatch as filter settings.
     */
    private String query;
    private String location;
    /**
     * Second path segment, kept from an earlier link when the new path has only one.
     */
    private String subLocation;
    private String popupQuery;

    /**
     * Assigned only when getInstance creates the instance, so a directly constructed instance sees
     * them null until then.
     */
    private static FilterManager filterManager;
    private static ListingManagerKotlin listingManager;

    /**
     * String fields start empty so the isEmpty checks never meet null.
     */
    public DeeplinkManager() {
        tab = "";
        query = "";
        location = "";
        subLocation = "";
        bbox = "";
        popupQuery = "";
        webUrl = "";
    }

    public static DeeplinkManager getInstance() {
        if (instance == null) {
            instance = new DeeplinkManager();
            filterManager = FilterManager.getInstance();
            listingManager = ListingManagerKotlin.INSTANCE;
        }

        return instance;
    }

    /**
     * Only records state; no listener is called. Without a clear() here, a field the new link
     * leaves untouched keeps its earlier value.
     */
    public void handleUrl(String deeplink) {
        FirebaseCrashlytics.getInstance().setCustomKey("deeplink", deeplink);

        String path = stripPrefixes(deeplink);

        StringTokenizer pathTokenizer = new StringTokenizer(path, "?");

        // A remainder that is empty or only '?' characters yields no tokens, and the link is
        // ignored.
        if (!pathTokenizer.hasMoreTokens()) {
            return;
        }

        // StringTokenizer skips a leading '?', so for '?sort=price' the first token is the query;
        // the path is forced empty and that token is read as the query below.
        path = path.startsWith("?") ? "" : pathTokenizer.nextToken();

        StringTokenizer locationTokenizer = new StringTokenizer(path, "/");
        String segment = locationTokenizer.hasMoreTokens() ? locationTokenizer.nextToken() : "";

        // Province and territory slugs and the other listed pages go to the web: webUrl gets the
        // original link, not the stripped one.
        switch (segment) {
            case "alberta":
            case "british-columbia":
            case "manitoba":
            case "new-brunswick":
            case "newfoundland-and-labrador":
            case "nova-scotia":
            case "northwest-territories":
            case "nunavut":
            case "ontario":
            case "prince-edward-island":
            case "quebec":
            case "saskatchewan":
            case "yukon":
            case "team":
            case "contact":
            case "privacy":
            case "terms":
            case "national-rent-report":
            case "blog":
            case "reset-password":
                webUrl = deeplink;
                break;
            // manage/favourites selects the favourites tab, any other manage/... page becomes a
            // web URL, and a bare manage sets nothing.
            case "manage":
                if (locationTokenizer.hasMoreTokens()) {
                    segment = locationTokenizer.nextToken();
                    if (!isFavouritesTab(segment)) {
                        webUrl = deeplink;
                    }
                }
                break;
            default:
                // Any other first segment is a location: 'toronto/downtown?beds=2&bbox=1,2,3,4'
                // gives path 'toronto/downtown' and query 'beds=2&bbox=1,2,3,4'; text after a
                // second '?' is dropped.
                String query = "";

                if (pathTokenizer.hasMoreTokens()) {
                    query = pathTokenizer.nextToken();
                }

                parsePath(path, query);

                break;
        }
    }

    // Removes the scheme and host parts so only the path and query remain.
    public String stripPrefixes(String path) {
        // Each replace removes every occurrence anywhere, not only at the start, so order matters:
        // the test-app scheme and the dev and /fr/ hosts are removed before the shorter prefixes
        // they contain, which would otherwise leave a stray fragment. Backslashes and 'a-louer-'
        // are removed wherever they occur.
        return path.replace("test-app.listings.example://", "")
                .replace("app.listings.example://", "")
                .replace("app-alternate.listings.example://", "")
                .replace("listings.example://", "")
                .replace("test-app-alternate.listings.example", "")
                .replace("\\", "")
                .replace("http://", "")
                .replace("https://", "")
                .replace("dev.listings.example/fr/", "")
                .replace("dev.listings.example/", "")
                .replace("listings.example/fr/", "")
                .replace("listings.example/", "")
                .replace("a-louer-", "");
    }

    /**
     * Sets the tab field as a side effect when the name is favourites; any other name returns
     * false and leaves tab alone.
     */
    private boolean isFavouritesTab(String tabName) {
        boolean isFavourites = false;

        switch (tabName) {
            case "favourites":
                tab = "favourites";
                isFavourites = true;
                break;
        }

        return isFavourites;
    }

    /**
     * location is always overwritten, empty for an empty path; subLocation only when a second
     * segment exists; later segments are ignored.
     */
    private void parsePath(String path, String suffix) {
        StringTokenizer pathTokenizer = new StringTokenizer(path, "/");

        location = pathTokenizer.hasMoreTokens() ? pathTokenizer.nextToken() : "";

        if (pathTokenizer.hasMoreTokens()) {
            subLocation = pathTokenizer.nextToken();
        }

        query = suffix;
        bbox = extractBbox(suffix);
        popupQuery = extractPopupQuery(suffix);
    }

    /**
     * Returns the first bbox value, or empty for a bare 'bbox' or 'bbox='; a parameter made only
     * of '=' makes nextToken throw NoSuchElementException.
     */
    private String extractBbox(String suffix) {
        StringTokenizer suffixTokenizer = new StringTokenizer(suffix, "&");

        while (suffixTokenizer.hasMoreTokens()) {
            String token = suffixTokenizer.nextToken();
            StringTokenizer keyTokenizer = new StringTokenizer(token, "=");
            String key = keyTokenizer.nextToken();

            switch (key) {
                case "bbox":
                    return keyTokenizer.hasMoreTokens() ? keyTokenizer.nextToken() : "";
            }
        }

        return "";
    }

    /**
     * Scans every parameter, so the last active-listing-id wins, and keeps the key:
     * 'x=1&active-listing-id=42' gives 'active-listing-id=42'.
     */
    private String extractPopupQuery(String suffix) {
        String query = "";

        StringTokenizer suffixTokenizer = new StringTokenizer(suffix, "&");

        while (suffixTokenizer.hasMoreTokens()) {
            String token = suffixTokenizer.nextToken();
            StringTokenizer keyTokenizer = new StringTokenizer(token, "=");
            String key = keyTokenizer.nextToken();

            switch (key) {
                case "active-listing-id":
                    query = key + "=" + (keyTokenizer.hasMoreTokens() ? keyTokenizer.nextToken() : "");
                    break;
            }
        }

        return query;
    }

    /**
     * Precedence: web URL, then tab, then filter query and bbox together. A null listener gets
     * nothing, yet the state may still be cleared.
     */
    public void dispatch(DeeplinkListener deeplinkListener) {
        if (deeplinkListener != null) {
            if (!webUrl.isEmpty()) {
                deeplinkListener.onDeeplinkUrl(webUrl);
            } else if (!tab.isEmpty()) {
                notifyTab(deeplinkListener, tab);
            } else {
                if (!query.isEmpty()) {
                    applyFilterQuery(deeplinkListener, query);
                }
                if (!bbox.isEmpty()) {
                    deeplinkListener.onDeeplinkCoordinates(bbox, "deeplink");
                }
            }
        }

        if (!hasPendingDeeplink()) {
            clear();
        }
    }

    /**
     * With no location nothing is looked up, even if subLocation is set; with no subLocation the
     * location is searched alone.
     */
    public void applyMapLocation(DeeplinkMapListener deeplinkMapListener) {
        if (location.isEmpty() || subLocation.isEmpty()) {
            if (!location.isEmpty()) {
                searchLocation(deeplinkMapListener, location, null, null);
            }
        } else {
            // A second path segment containing digits is treated as a sub-locality.
            if (subLocation.matches(".*[0-9].*")) {
                searchLocation(deeplinkMapListener, location, subLocation, null);
            } else {
                searchLocation(deeplinkMapListener, location, null, subLocation);
            }
        }
    }

    /**
     * Ends with clear() whether or not a listing matched, so any location, bbox or query not yet
     * consumed is discarded too.
     */
    public void applyPopup(DeeplinkMapListener deeplinkMapListener, ArrayList<ListingKotlin> listings) {
        if (popupQuery.contains("=") || popupQuery.contains("&")) {
            StringTokenizer queryTokenizer = new StringTokenizer(popupQuery, "&");

            while (queryTokenizer.hasMoreTokens()) {
                String pair = queryTokenizer.nextToken();
                StringTokenizer pairTokenizer = new StringTokenizer(pair, "=");

                String key = pairTokenizer.nextToken();

                switch (key) {
                    case "active-listing-id":
                        if (pairTokenizer.hasMoreTokens()) {
                            // A non-numeric value throws NumberFormatException, which this method
                            // does not catch.
                            int listingId = Integer.parseInt(pairTokenizer.nextToken());

                            for (ListingKotlin listing : listings) {
                                // The id goes through StringUtils.decodeBase64 and loses its
                                // 'rentallisting:' prefix before parsing; a decoded
                                // 'rentallisting:42' compares as 42.
                                int parsedId = Integer.parseInt(StringUtils.decodeBase64(listing.getId()).replace("rentallisting:", ""));

                                if (parsedId == listingId) {
                                    deeplinkMapListener.onDeeplinkListingIdFound(StringUtils.encodeListingId(listingId));
                                    deeplinkMapListener.showListingDetails(listing);
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
        }

        clear();
    }

    /**
     * Clears the draft filter, fills it from the recognised keys, then applies it and sends
     * onDeeplinkDone once, even if no key matched; keys without a value are skipped.
     */
    private void applyFilterQuery(DeeplinkListener deeplinkListener, String query) {
        filterManager.clearDraftFilter();

        StringTokenizer filterTokenizer = new StringTokenizer(query, "&");

        while (filterTokenizer.hasMoreTokens()) {
            String token = filterTokenizer.nextToken();
            // Only %2B is decoded, back to '+'; other percent escapes stay as they are.
            token = token.replace("%2B", "+");
            StringTokenizer valueTokenizer = new StringTokenizer(token, "=");
            String key = valueTokenizer.nextToken();

            if (!valueTokenizer.hasMoreTokens()) {
                continue;
            }

            switch (key) {
                case "sort":
                    String value = valueTokenizer.nextToken();

                    deeplinkListener.onDeeplinkSort(value);
                    notifyTab(deeplinkListener, "list");
                    break;
                case "types":
                    filterManager.appendTypes(valueTokenizer.nextToken());
                    break;
                case "rentrange":
                    filterManager.setRentRange(valueTokenizer.nextToken());
                    break;
                case "beds":
                    filterManager.setBeds(valueTokenizer.nextToken());
                    break;
                case "baths":
                    filterManager.setBaths(valueTokenizer.nextToken());
                    break;
                case "pets":
                    filterManager.setPets(valueTokenizer.nextToken());
                    break;
            }

        }

        filterManager.applyDraftFilter();

        deeplinkListener.onDeeplinkDone();
    }

    /**
     * Maps names to view-pager positions: map 0, list 1, favourites 3, user 4; position 2 is never
     * sent here and an unknown name sends nothing.
     */
    private void notifyTab(DeeplinkListener deeplinkListener, String tab) {
        int position = -1;

        switch (tab) {
            case "map":
                position = 0;
                break;
            case "list":
                position = 1;
                break;
            case "favourites":
                position = 2;
                break;
            case "user":
                position = 3;
                break;
        }

        switch (position) {
            case 0:
                deeplinkListener.onDeeplinkTab(0);
                break;
            case 1:
                deeplinkListener.onDeeplinkTab(1);
                break;
            case 2:
                deeplinkListener.onDeeplinkTab(3);
                break;
            case 3:
                deeplinkListener.onDeeplinkTab(4);
                break;
        }
    }

    /**
     * Reads a JSON object string; with a null listener nothing happens. Only the first matching
     * key of the else-if chain runs, tab first.
     */
    public void handleBranchLink(DeeplinkListener deeplinkListener, String link) {
        if (deeplinkListener != null) {
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("branch_deeplink", link);

                JSONObject json = new JSONObject(link);

                String query = "";

                if (json.has("popup")) {
                    query = "active-listing-id" + "=" + json.getInt("popup");
                }

                // Overwritten on every call and emptied when there is no popup key, so a popup
                // key, alone or with another key, leaves work for applyPopup.
                popupQuery = query;

                if (json.has("tab")) {
                    String tab = json.getString("tab");

                    notifyTab(deeplinkListener, tab);

                } else if (json.has("map_details")) {

                    deeplinkListener.onDeeplinkTab(0);
                    // Details keys send action 2 and contact keys action 1, with the id encoded by
                    // StringUtils.encodeListingId.
                    deeplinkListener.onDeeplinkListingAction(2, StringUtils.encodeListingId(json.getInt("map_details")));

                } else if (json.has("map_contact")) {

                    deeplinkListener.onDeeplinkTab(0);
                    deeplinkListener.onDeeplinkListingAction(1, StringUtils.encodeListingId(json.getInt("map_contact")));

                } else if (json.has("map_filter")) {

                    deeplinkListener.onDeeplinkTab(0);
                    deeplinkListener.onDeeplinkMapFilter();

                } else if (json.has("list_details")) {

                    deeplinkListener.onDeeplinkTab(1);
                    deeplinkListener.onDeeplinkListingAction(2, StringUtils.encodeListingId(json.getInt("list_details")));

                } else if (json.has("list_contact")) {

                    deeplinkListener.onDeeplinkTab(1);
                    deeplinkListener.onDeeplinkListingAction(1, StringUtils.encodeListingId(json.getInt("list_contact")));

                } else if (json.has("list_filter")) {

                    deeplinkListener.onDeeplinkTab(1);
                    deeplinkListener.onDeeplinkMapFilter();

                } else if (json.has("location_name")) {

                    String locationName = json.getString("location_name");
                    locationName = locationName.replace("-", " ");

                    deeplinkListener.onDeeplinkTab(0);
                    location = locationName;

                } else if (json.has("location_coordinates")) {
                    // Stores a geography rather than calling the listener, which keeps
                    // hasPendingDeeplink true until clear().
                    parseCoordinates(json.getString("location_coordinates"));
                } else if (json.has("location_bounds")) {
                    deeplinkListener.onDeeplinkCoordinates(
                            json.getString("location_bounds"),
                            "deeplink");
                }
            } catch (JSONException e) {
                // Covers malformed JSON and wrongly typed values such as a non-integer popup;
                // state set before the failing key is kept.
                deeplinkListener.onDeeplinkError(e.getMessage());
            }
        }
    }

    /**
     * Accepts 'lat,lng' or 'lat|lng', comma checked first; '10.5,-20.25' gives LatLng(10.5,
     * -20.25). With neither separator the whole string is one token, longitude stays null and
     * geography is unchanged; a non-numeric part throws NumberFormatException, outside the
     * JSONException catch.
     */
    private void parseCoordinates(String coordinates) {
        String delimiter = "";

        if (coordinates.contains(",")) {
            delimiter = ",";
        } else if (coordinates.contains("|")) {
            delimiter = "|";
        }

        StringTokenizer coordinatesTokenizer = new StringTokenizer(coordinates, delimiter);

        Double latitude = coordinatesTokenizer.hasMoreTokens() ? Double.parseDouble(coordinatesTokenizer.nextToken()) : null;
        Double longitude = coordinatesTokenizer.hasMoreTokens() ? Double.parseDouble(coordinatesTokenizer.nextToken()) : null;

        if (latitude != null && longitude != null) {
            geography = new FocusKotlin(new LatLng(latitude, longitude));
        }
    }

    /**
     * Joins city, city/subLocality or city/subPath (callers here pass at most one) and resolves
     * that path with fetchNodeFromPath.
     */
    private void searchLocation(DeeplinkMapListener deeplinkMapListener, String city, String subLocality, String subPath) {
        String path = city;

        if (subLocality != null) {
            path += "/" + subLocality;
        }

        if (subPath != null) {
            path += "/" + subPath;
        }

        final String searchPath = path;

        listingManager.fetchNodeFromPath(path, new CACallback<NodeResponse>() {
            @Override
            public void onSuccess(NodeResponse node) {
                FirebaseCrashlytics.getInstance().setCustomKey("autocomplete_search", searchPath);

                // Later checks overwrite earlier ones: neighborhood beats city, city beats
                // listing; all null sends showGeography(null).
                GeographyKotlin selectedGeography = null;

                if (node.getListing() != null) {
                    selectedGeography = node.getListing();
                    listing = node.getListing();
                    listingManager.setListing(node.getListing());
                }

                if (node.getCity() != null) {
                    selectedGeography = node.getCity();
                }

                if (node.getNeighborhood() != null) {
                    selectedGeography = node.getNeighborhood();
                }

                // Clears popupQuery too, so an applyPopup call after this callback has nothing to
                // open.
                clear();

                deeplinkMapListener.showGeography(selectedGeography);
            }

            @Override
            public void onError(Error error) {
                clear();

                deeplinkMapListener.showGeography(null);
            }
        });
    }

    public void clear() {
        tab = "";
        query = "";
        location = "";
        subLocation = "";
        bbox = "";
        popupQuery = "";
        webUrl = "";

        listing = null;
        geography = null;
    }

    /**
     * Counts only map-side work: location, subLocation, bbox, popupQuery and geography; webUrl,
     * tab or query alone return false.
     */
    public boolean hasPendingDeeplink() {
        boolean hasPendingDeeplink = true;

        if (location.isEmpty() && subLocation.isEmpty() && bbox.isEmpty() && popupQuery.isEmpty() && geography == null) {
            hasPendingDeeplink = false;
        }

        return hasPendingDeeplink;
    }
}
