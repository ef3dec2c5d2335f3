/*
 * Runs the search jobs of ListingManagerKotlin against the server: list search with a filter and
 * box, map markers for a named place, autocomplete, and node lookup by path. Each test computes
 * what the server should return directly from StubStore data. It then compares that with what the
 * manager delivers through an awaited callback. assertAt, also used by ListingJobsTest, holds the
 * rule that stored locations are [longitude, latitude]. The manager is a shared singleton, so
 * cached search results are cleared after each test.
 */
package com.melmefen.managers;

import static com.melmefen.StubStore.await;
import static com.melmefen.StubStore.awaitStart;
import static com.melmefen.StubStore.callback;
import static com.melmefen.StubStore.list;
import static com.melmefen.StubStore.listing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melmefen.ServerTestRunner;
import com.melmefen.StubStore;
import com.melmefen.apollokotlin.type.SortType;
import com.melmefen.models.Filter;
import com.melmefen.models.graphql.CityKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.ListingUnit;
import com.melmefen.models.graphql.MultipleListingsKotlin;
import com.melmefen.models.graphql.NeighborhoodKotlin;
import com.melmefen.models.graphql.NodeResponse;
import com.melmefen.models.requests.SearchKotlin;
import com.melmefen.models.responses.location.fields.Coordinate;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Search jobs against the replacement server: list search, map markers, autocomplete, node from path. */
@RunWith(ServerTestRunner.class)
public class SearchJobsTest {

    private static final ListingManagerKotlin listings = ListingManagerKotlin.INSTANCE;

    @Before
    public void started() {
        // Blocks until the server is up, so no search runs before it can answer.
        awaitStart();
    }

    /** The list tab shows the cached results of the last search; later tests start without them. */
    @After
    public void forgetResults() {
        // Without this, a later test would still find the previous search's cached listings in the
        // manager.
        listings.getListingMap().clear();
    }

    /** The stored [lng, lat] as the app's coordinate (y = latitude, x = longitude). */
    @SuppressWarnings("unchecked")
    static void assertAt(Map<String, Object> node, Coordinate actual) {
        List<Number> at = (List<Number>) node.get("location");
        // Index 1 is latitude and index 0 is longitude. The 1e-9 tolerance absorbs small
        // differences from converting the stored number to a double.
        assertEquals(at.get(1).doubleValue(), actual.y, 1e-9);
        assertEquals(at.get(0).doubleValue(), actual.x, 1e-9);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchWithAFilterAndABoxReturnsTheStoresMatches() {
        // The box for the query. The string below orders it east, north, west, south, the same
        // form the request test expects.
        double west = -79.43, south = 43.63, east = -79.40, north = 43.68;
        SearchKotlin search = new SearchKotlin();
        search.setBoundingBox(east + "," + north + "," + west + "," + south);
        Filter filter = new Filter();
        filter.bedsSet.add(2);
        filter.propertyTypes.addAll(List.of("loft", "condo"));

        List<ListingKotlin> found = await(r -> listings.fetchRentalListingSearchResults(SortType.relevant, search, filter, callback(r)));

        Set<String> expected = new HashSet<>();
        // Recomputes the expected set from the store. A listing counts if its location lies inside
        // the box (edges included), at least one floor plan has exactly two beds, and its type is
        // loft or condo.
        for (Map<String, Object> l : list("listings")) {
            List<Number> at = (List<Number>) l.get("location");
            boolean inBox = at.get(0).doubleValue() >= west && at.get(0).doubleValue() <= east
                    && at.get(1).doubleValue() >= south && at.get(1).doubleValue() <= north;
            boolean twoBeds = ((List<Map<String, Object>>) l.get("floorPlans")).stream()
                    .anyMatch(p -> ((Number) p.get("beds")).doubleValue() == 2);
            if (inBox && twoBeds && List.of("loft", "condo").contains(l.get("type"))) expected.add((String) l.get("id"));
        }
        // Guards against a vacuous pass in which both sides are empty.
        assertFalse(expected.isEmpty());
        // Compared as sets of ids, so result order and duplicates don't matter.
        assertEquals(expected, found.stream().map(ListingKotlin::getId).collect(Collectors.toSet()));
        for (ListingKotlin l : found) {
            // Each result must have a unit named "2 Bedrooms", showing that the bed filter reached
            // the units.
            assertTrue(l.getUnits().stream().map(ListingUnit::getName).anyMatch("2 Bedrooms"::equals));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mapMarkersForANamedPlaceAreThatPlacesListingsWithItAsFocus() {
        // findFirst().get() fails the test if the store has no Ottawa.
        Map<String, Object> ottawa = list("cities").stream().filter(c -> "Ottawa".equals(c.get("name"))).findFirst().get();
        SearchKotlin search = new SearchKotlin();
        search.setSearch("Ottawa");

        MultipleListingsKotlin found = await(r -> listings.fetchQueriedFilteredMarkers(search, new Filter(), callback(r)));

        // An identity check: the store links each listing to the very city map it belongs to, so
        // == picks Ottawa's listings.
        Set<String> expected = list("listings").stream().filter(l -> l.get("_city") == ottawa)
                .map(l -> (String) l.get("id")).collect(Collectors.toSet());
        assertEquals(expected, found.getListings().stream().map(ListingKotlin::getId).collect(Collectors.toSet()));
        // The response meta names the searched city as its focus, with the same id and boundary
        // count as the store.
        CityKotlin focus = found.getMeta().getFocus().getCityObject();
        assertEquals(ottawa.get("id"), focus.getId());
        assertEquals("Ottawa", focus.getName());
        assertEquals(((List<Object>) ottawa.get("boundaries")).size(), focus.getBoundaries().size());
        // The manager also keeps the focus, placed at the city's stored coordinates.
        assertAt(ottawa, listings.getFocus().getCoordinates());
    }

    @Test
    public void autocompleteSuggestsTheStoresPlacesByName() {
        // "mont" is expected to match both cities and neighbourhoods, case-insensitively for city
        // names.
        AutoCompleteKotlin found = await(r -> listings.fetchAutoCompleteList("mont", callback(r)));

        assertFalse(found.getCities().isEmpty());
        assertFalse(found.getNeighborhoods().isEmpty());
        for (CityKotlin city : found.getCities()) {
            // Looks the returned node up by id in the store, to check its type and fields.
            Map<String, Object> stored = StubStore.node(city.getId());
            assertEquals("City", stored.get("__typename"));
            assertEquals(stored.get("name"), city.getName());
            assertTrue(city.getName().toLowerCase(Locale.ROOT).contains("mont"));
            assertAt(stored, city.getCoordinates());
        }
        for (NeighborhoodKotlin n : found.getNeighborhoods()) {
            Map<String, Object> stored = StubStore.node(n.getId());
            assertEquals("Neighbourhood", stored.get("__typename"));
            assertEquals(stored.get("name"), n.getName());
            assertEquals(stored.get("path"), n.getPath());
        }
    }

    @Test
    public void nodeFromPathResolvesACityANeighbourhoodAndAListing() {
        // Fixed indexes pick one city, one neighbourhood and one listing. Each path is sent
        // separately and must come back as the matching kind of node.
        Map<String, Object> city = list("cities").get(2);
        Map<String, Object> neighbourhood = list("neighbourhoods").get(1);
        Map<String, Object> listing = listing(7);

        NodeResponse c = await(r -> listings.fetchNodeFromPath((String) city.get("path"), callback(r)));
        NodeResponse n = await(r -> listings.fetchNodeFromPath((String) neighbourhood.get("path"), callback(r)));
        NodeResponse l = await(r -> listings.fetchNodeFromPath((String) listing.get("path"), callback(r)));

        assertEquals(city.get("id"), c.getCity().getId());
        assertEquals(city.get("name"), c.getCity().getName());
        assertAt(city, c.getCity().getCoordinates());
        assertEquals(neighbourhood.get("id"), n.getNeighborhood().getId());
        assertEquals(neighbourhood.get("name"), n.getNeighborhood().getName());
        // Only the presence of the neighbourhood's coordinates is checked.
        assertNotNull(n.getNeighborhood().getCoordinates());
        assertEquals(listing.get("id"), l.getListing().getId());
        assertEquals(listing.get("name"), l.getListing().getTitle());
        // Listings expose their location through getCoordinatePoints instead of getCoordinates.
        assertAt(listing, l.getListing().getCoordinatePoints());
    }
}
