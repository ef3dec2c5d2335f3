/*
 * Tests favourites and saved searches (alerts) of UserManagerKotlin through the test server, each
 * test with a freshly created user. Listings are taken from the stub store by index. The app sends
 * a listing's string id, but the store records favourites by the listing's _n value, so the checks
 * translate between the two. Saved searches are built the way the app builds them: a Filter, then
 * a FilterRequest, then legacy values. userWithSavedSearch creates one and returns the store's own
 * entry, so later steps can read its request, id and seen set as the server changes them.
 */
package com.melmefen.managers;

import static com.melmefen.StubStore.await;
import static com.melmefen.StubStore.awaitError;
import static com.melmefen.StubStore.callback;
import static com.melmefen.StubStore.get;
import static com.melmefen.StubStore.list;
import static com.melmefen.StubStore.listing;
import static com.melmefen.StubStore.loginAsNewUser;
import static com.melmefen.StubStore.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmefen.ServerTestRunner;
import com.melmefen.models.Filter;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.requests.FilterRequest;
import com.melmefen.models.responses.alerts.Alert;
import com.melmefen.models.responses.alerts.AlertMultipleResponse;
import com.melmefen.models.responses.alerts.AlertSingleResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Favourites and saved searches against the replacement server, each for a user of its own. */
@RunWith(ServerTestRunner.class)
public class UserListsJobsTest {

    /**
     * The shared singleton holds the logged-in user that every call here acts for.
     */
    private static final UserManagerKotlin users = UserManagerKotlin.INSTANCE;

    @Test
    public void favouriteIsAddedListedAndRemoved() {
        String email = loginAsNewUser();
        // The store's listing at index 5; its map carries both the public id and the internal _n.
        Map<String, Object> stored = listing(5);
        String id = (String) stored.get("id");

        await(r -> users.submitFavourite(id, callback(r)));
        // The store keeps favourites by _n, not by the id the app sent.
        assertEquals(Set.of(stored.get("_n")), get(user(email), "favourites"));

        List<ListingKotlin> favourites = await(r -> users.fetchFavourites(callback(r)));
        // Exactly one favourite comes back, with the same id the app sent and with its title taken
        // from the stored listing's name.
        assertEquals(List.of(id), favourites.stream().map(ListingKotlin::getId).collect(Collectors.toList()));
        assertEquals(stored.get("name"), favourites.get(0).getTitle());

        await(r -> users.deleteFavourite(id, callback(r)));
        // Removing the last favourite leaves an empty set under favourites.
        assertEquals(Set.of(), get(user(email), "favourites"));
    }

    /** The request MainPresenter.saveAlert sends for air-conditioned homes of this type in Toronto with these beds. */
    private static FilterRequest airConditioned(String type, int beds) {
        // One bed count, one property type and one amenity are added to the filter's sets.
        Filter filter = new Filter();
        filter.bedsSet.add(beds);
        filter.propertyTypes.add(type);
        // An amenity value is its group and its item joined by a comma.
        filter.amenities.add("building-features,central-air-conditioning");
        FilterRequest request = new FilterRequest(filter);
        // Limits the search to Toronto by its object path.
        request.objectPath = "toronto";
        // Property types and amenities are turned into the legacy values the alerts API stores.
        // For example, town_house is stored as town-house, as the check in
        // savedSearchIsCreatedAndADuplicateIsRefused shows.
        request.types = Filter.toLegacyPropertyTypeValues(request.types);
        request.amenities = Filter.toLegacyAmenityValues(request.amenities);
        return request;
    }

    /** Logs in a new user who saves one search; returns the stored saved search. */
    private static Object userWithSavedSearch() {
        String email = loginAsNewUser();
        // Creates the alert, then checks that the store holds exactly one saved search with the
        // same id as the answer.
        AlertSingleResponse created = await(r -> users.submitAlert(airConditioned("town_house", 3), callback(r)));
        List<Object> saved = get(user(email), "savedSearches");
        assertEquals(1, saved.size());
        assertEquals(created.alert.id, get(saved.get(0), "id"));
        // Returns the store's own entry, not a copy, so later reads see what the server changes,
        // such as the beds after an edit.
        return saved.get(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savedSearchIsCreatedAndADuplicateIsRefused() {
        Object saved = userWithSavedSearch();
        Map<String, Object> request = get(saved, "request");
        // The stored request uses the key obj_path. Beds come back as JSON numbers read as doubles
        // (3 becomes 3.0), and the type in its legacy form.
        assertEquals("toronto", request.get("obj_path"));
        assertEquals(List.of(3.0), request.get("beds"));
        assertEquals(List.of("town-house"), request.get("types"));

        // Sending the identical request again is refused with an error that mentions that the
        // search already exists.
        Error duplicate = awaitError(r -> users.submitAlert(airConditioned("town_house", 3), callback(r)));
        assertTrue(duplicate.getMessage().toLowerCase().contains("exist"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savedSearchesAreListedAndOneIsFetchedWithItsNewListings() {
        Object saved = userWithSavedSearch();
        // The store keeps the id as an Integer, but the app's calls take it as text.
        String id = String.valueOf((Integer) get(saved, "id"));

        AlertMultipleResponse all = await(r -> users.fetchAlerts(callback(r)));
        assertEquals(1, all.alerts.size());
        assertEquals(get(saved, "id"), all.alerts.get(0).id);
        // The listed alert carries its place, resolved down to the city name.
        assertEquals("Toronto", all.alerts.get(0).place.city.name);

        Alert alert = ((AlertSingleResponse) await(r -> users.fetchAlertWithId(callback(r), id, true))).alert;
        // Works out the expected matches by applying the alert's criteria by hand to every stored
        // listing. A listing matches when its city path is toronto, its type is town_house, some
        // floor plan has three beds and it has the central air-conditioning amenity.
        List<Integer> expected = new ArrayList<>();
        for (Map<String, Object> l : list("listings")) {
            // Beds are compared as doubles, because a stored number may come back as an Integer or
            // a Double.
            boolean threeBeds = ((List<Map<String, Object>>) l.get("floorPlans")).stream()
                    .anyMatch(p -> ((Number) p.get("beds")).doubleValue() == 3);
            // The store keeps each amenity as a two-element list of group and item, not as the
            // comma-joined value the request sends.
            boolean airConditioned = ((List<Object>) l.get("amenities")).contains(List.of("building-features", "central-air-conditioning"));
            if ("toronto".equals(((Map<String, Object>) l.get("_city")).get("path")) && "town_house".equals(l.get("type")) && threeBeds && airConditioned) {
                expected.add((Integer) l.get("_n"));
            }
        }
        // Makes sure at least one listing matches, so the equality checks below cannot pass on two
        // empty sets.
        assertFalse(expected.isEmpty());
        // Compared as sets, so the order of the unseen ids is not checked here.
        assertEquals(Set.copyOf(expected), Set.copyOf(alert.unseenPropertyIds));
        // newListings counts the same listings as unseenPropertyIds.
        assertEquals(expected.size(), (int) alert.newListings);
        // The listing data sent with the alert, turned into app listings, must come in the same
        // order as unseenPropertyIds once those are encoded into ids.
        List<ListingKotlin> shown = new ListingKotlin().fromLegacyListings(alert.newListingsData);
        assertEquals(new ListingKotlin().encodeIds(alert.unseenPropertyIds),
                shown.stream().map(ListingKotlin::getId).collect(Collectors.toList()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savedSearchIsEditedThenResetThenDeleted() {
        Object saved = userWithSavedSearch();
        String id = String.valueOf((Integer) get(saved, "id"));

        // Replaces the criteria with a one-bed condo. The beds change shows in saved because it is
        // the store's live entry.
        await(r -> users.editAlert(id, airConditioned("condo", 1), callback(r)));
        assertEquals(List.of(1.0), ((Map<String, Object>) get(saved, "request")).get("beds"));

        // resetAlert takes the callback first and the id second, the other way round from
        // editAlert.
        await(r -> users.resetAlert(callback(r), id));
        Alert alert = ((AlertSingleResponse) await(r -> users.fetchAlertWithId(callback(r), id, false))).alert;
        // After the reset nothing counts as new, and the store's seen set for the search is
        // filled.
        assertEquals(0, (int) alert.newListings);
        assertFalse(((Set<Integer>) get(saved, "seen")).isEmpty());

        await(r -> users.deleteAlert(id, callback(r)));
        // Finds the store's user through the app's current email, because this test never kept the
        // address.
        assertTrue(((List<Object>) get(user(users.getOrCreateUser().email), "savedSearches")).isEmpty());
    }
}
