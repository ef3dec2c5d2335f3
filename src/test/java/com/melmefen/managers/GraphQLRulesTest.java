/*
 * Checks, without any server, which GraphQL variables ListingManagerKotlin sends for a filter and
 * a place, and how it turns node JSON into the app's models. Before each test, reflection swaps
 * the OkHttp client inside the manager's static GraphQL client for a copy with an interceptor that
 * records the request body and replies with the current answer string. After each test the
 * original client is put back. Tests either read the recorded variables through sentVariables, or
 * set answer and fetch a node through node. The manager and its client are shared singletons, so
 * the swap and the restore must stay paired.
 */
package com.melmefen.managers;

import static com.melmefen.StubStore.callback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmefen.Callbacks;
import com.melmefen.R;
import com.melmefen.apollokotlin.type.SortType;
import com.melmefen.application.MelmeFen;
import com.melmefen.models.Filter;
import com.melmefen.models.graphql.CityKotlin;
import com.melmefen.models.graphql.ListingKotlin;
import com.melmefen.models.graphql.ListingUnit;
import com.melmefen.models.graphql.NeighborhoodKotlin;
import com.melmefen.models.graphql.NodeResponse;
import com.melmefen.models.graphql.ScalesKotlin;
import com.melmefen.models.requests.SearchKotlin;
import com.melmefen.network.ApolloGraphQLClient;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The GraphQL contract of ListingManagerKotlin with no server: the variables it sends for a filter
 * and a place, and how it reads nodes into the app's models. Its client's OkHttp client gets an
 * interceptor that records the request and answers with the given JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphQLRulesTest {

    /**
     * The Kotlin object's single instance. Every test drives the same manager, so state it keeps,
     * such as the current listing, carries over between calls.
     */
    private static final ListingManagerKotlin listings = ListingManagerKotlin.INSTANCE;
    /**
     * Filled by the interceptor with the raw request body. JUnit makes a new test instance for
     * each method, so each test starts with it empty.
     */
    private final AtomicReference<String> sent = new AtomicReference<>();
    /**
     * Read by the interceptor at call time, so node can change it before fetching. The default
     * reply, with null data and one error, serves the tests that pass no callback and only inspect
     * what was sent.
     */
    private String answer = "{\"data\":null,\"errors\":[{\"message\":\"recorded\"}]}";
    private Field httpClient;
    private Object client;
    private OkHttpClient original;

    @Before
    public void answerFromHere() throws ReflectiveOperationException {
        // The client is a static field of the Kotlin object, hence get(null) with no instance.
        Field clientField = ListingManagerKotlin.class.getDeclaredField("client");
        clientField.setAccessible(true);
        client = clientField.get(null);
        httpClient = ApolloGraphQLClient.class.getDeclaredField("httpClient");
        httpClient.setAccessible(true);
        // Kept so restore can put the unmodified client back.
        original = (OkHttpClient) httpClient.get(client);
        // An application interceptor that never calls chain.proceed, so nothing reaches the
        // network. newBuilder keeps the original client's other settings.
        httpClient.set(client, original.newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            // Copies the request body into an okio Buffer so it can be read as UTF-8 text. The
            // GraphQL request carries its variables in this JSON body.
            chain.request().body().writeTo(body);
            sent.set(body.readUtf8());
            // Response.Builder needs its request, protocol, code and message set, or build fails.
            // The body is whatever answer holds when the call runs.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(answer, MediaType.get("application/json"))).build();
        }).build());
    }

    @After
    public void restore() throws IllegalAccessException {
        // Without this, the recording client would stay in the shared singleton and answer later
        // tests that expect a real server.
        httpClient.set(client, original);
    }

    private JsonObject sentVariables() {
        // The fetch may complete on another thread, so this waits through Callbacks.await until
        // the interceptor has stored a body, then returns only the variables object of the GraphQL
        // payload.
        Callbacks.await(sent::get);
        return JsonParser.parseString(sent.get()).getAsJsonObject().getAsJsonObject("variables");
    }

    private NodeResponse node(String json) {
        // Wraps the given node JSON as the nodeFromPath field of a successful response. The path
        // sent is irrelevant because the interceptor ignores it.
        answer = "{\"data\":{\"nodeFromPath\":" + json + "}}";
        AtomicReference<Object> result = new AtomicReference<>();
        // StubStore's callback stores the delivered value into result, and Callbacks.await returns
        // it once it is set.
        listings.fetchNodeFromPath("some/path", callback(result));
        return (NodeResponse) Callbacks.await(result);
    }

    @Test
    public void filterAndPlaceBecomeTheSearchVariables() {
        Filter filter = new Filter();
        filter.bedsSet.add(2);
        filter.bathroomsSet.add(1);
        // rentRange "1000-2500" is expected as the numbers [1000,2500], and sizeRange "600+" as
        // [600]: an open upper bound leaves only the lower value.
        filter.rentRange = "1000-2500";
        filter.sizeRange = "600+";
        filter.propertyTypes.add("town_house");
        // petsAllowed true is expected as petOptions "all", and isFurnished false as furnished
        // ["no"].
        filter.petsAllowed = true;
        filter.isFurnished = false;
        // Short term true with long term false is expected as terms ["short"] alone.
        filter.isShortTerm = true;
        filter.isLongTerm = false;
        filter.parkingSpots.add(1);
        // The amenity string "unit-features,balcony" is split at the comma into the pair
        // ["unit-features","balcony"].
        filter.amenities.add("unit-features,balcony");
        filter.categories.add("student_housing");
        filter.dateAvailable = "2025-08-01";
        SearchKotlin search = new SearchKotlin();
        search.setSearch("Toronto");
        // The box is given as east,north,west,south. For example, "-79.3,43.7,-79.5,43.6" is
        // expected as [["-79.3","43.7"],["-79.5","43.6"]], still as strings.
        search.setBoundingBox("-79.3,43.7,-79.5,43.6");

        // A null callback is passed because only the request matters here, so the default error
        // answer goes unread.
        listings.fetchRentalListingSearchResults(SortType.cheapest, search, filter, null);

        // Compared as parsed JSON, so key order does not matter but every key and value must
        // match. The search text "Toronto" is expected as namedArea "toronto, ca", lowercased with
        // a country suffix.
        assertEquals(JsonParser.parseString("{\"sortType\":\"cheapest\","
                + "\"place\":{\"namedArea\":\"toronto, ca\",\"box\":[[\"-79.3\",\"43.7\"],[\"-79.5\",\"43.6\"]]},"
                + "\"filters\":{\"beds\":[2],\"baths\":[1],\"rent\":[1000,2500],\"size\":[600],\"types\":[\"town_house\"],"
                + "\"parkingSpots\":[1],\"petOptions\":\"all\",\"furnished\":[\"no\"],\"terms\":[\"short\"],"
                + "\"amenities\":[[\"unit-features\",\"balcony\"]],\"categories\":[\"student_housing\"],"
                + "\"availability\":[\"2025-08-01\"]}}"), sentVariables());
    }

    @Test
    public void unsetFiltersAndAnEmptyPlaceNameAreLeftOut() {
        SearchKotlin search = new SearchKotlin();
        search.setBoundingBox("-75.6,45.5,-75.8,45.3");

        // The marker query takes no sort argument, yet sortType is expected as "relevant".
        listings.fetchQueriedFilteredMarkers(search, new Filter(), null);

        // A Filter with nothing set gives an empty filters object. With no search text, the place
        // holds only the box, with no namedArea.
        assertEquals(JsonParser.parseString("{\"sortType\":\"relevant\",\"filters\":{},"
                + "\"place\":{\"box\":[[\"-75.6\",\"45.5\"],[\"-75.8\",\"45.3\"]]}}"), sentVariables());
    }

    @Test
    public void cityAndNeighbourhoodNodesBecomePlacesAtTheirLatitudeAndLongitude() {
        // Locations arrive as [longitude, latitude], and the asserts below expect x to be the
        // longitude and y the latitude. For example, cityLocation [-75.6972,45.4215] gives x
        // -75.6972 and y 45.4215.
        CityKotlin city = node("{\"__typename\":\"City\",\"id\":\"Y2l0eToy\",\"cityName\":\"Ottawa\",\"path\":\"ottawa\","
                + "\"regionCode\":\"ON\",\"cityLocation\":[-75.6972,45.4215]}").getCity();
        // A neighbourhood node carries its point as neighbourhoodLocation instead of cityLocation,
        // and its city is a nested object.
        NeighborhoodKotlin neighbourhood = node("{\"__typename\":\"Neighbourhood\",\"id\":\"bmVpZ2hib3VyaG9vZDo0\","
                + "\"city\":{\"name\":\"Ottawa\",\"path\":\"ottawa\"},\"neighborhoodName\":\"Centretown\","
                + "\"path\":\"ottawa/centretown\",\"regionCode\":\"ON\",\"neighbourhoodLocation\":[-75.6952,45.4133]}").getNeighborhood();

        assertEquals("Y2l0eToy", city.getId());
        assertEquals("Ottawa", city.getName());
        assertEquals("ottawa", city.getPath());
        assertEquals("ON", city.getRegionCode());
        // A delta of 0 demands exact doubles, which holds because the values pass through JSON
        // parsing unchanged.
        assertEquals(45.4215, city.getCoordinates().y, 0);
        assertEquals(-75.6972, city.getCoordinates().x, 0);
        assertEquals("bmVpZ2hib3VyaG9vZDo0", neighbourhood.getId());
        assertEquals("Centretown", neighbourhood.getName());
        assertEquals("ottawa/centretown", neighbourhood.getPath());
        assertEquals(45.4133, neighbourhood.getCoordinates().y, 0);
        assertEquals(-75.6952, neighbourhood.getCoordinates().x, 0);
    }

    /**
     * Builds a scales object with small, medium and large entries, so each of the model's three
     * scale getters has a match.
     */
    private static String scales(String photo) {
        return "{\"scales\":[" + scale(photo, "small", 320) + "," + scale(photo, "medium", 640) + "," + scale(photo, "large", 1280) + "]}";
    }

    private static String scale(String photo, String name, int width) {
        // Height is width * 3 / 4 in integer arithmetic: 320 gives 240, 640 gives 480 and 1280
        // gives 960. URLs carry the photo and scale name, so the asserts can tell which image and
        // scale was picked.
        return "{\"name\":\"" + name + "\",\"url\":\"https://photos.example/" + photo + "-" + name + ".jpg\",\"width\":" + width
                + ",\"height\":" + width * 3 / 4 + "}";
    }

    @Test
    public void rentalListingNodeBecomesTheCurrentListingWithUnitsPhotosAndAmenities() {
        // A floor-plan template whose %s slots are beds, rent, size and availability, so the two
        // units differ while the rest stays fixed.
        String plan = "{\"beds\":%s,\"baths\":1.0,\"rent\":%s,\"size\":%s,\"availability\":%s,\"number\":\"1A\",\"description\":null,"
                + "\"continuousSize\":null,\"tours\":[],\"images\":[]}";
        // One full RentalListing node. images holds two photos, imagesList holds one and
        // frontImage is separate, so the asserts below show which field each getter reads.
        NodeResponse response = node("{\"__typename\":\"RentalListing\",\"id\":\"cmVudGFsbGlzdGluZzox\","
                + "\"amenities\":[[\"unit-features\",\"balcony\"],[\"utilities\",\"heating\"],[\"nearby\",\"park\"]],"
                + "\"categories\":[],\"contact\":{\"name\":\"Annex Group\",\"phoneNumber\":\"416-555-0101\",\"email\":\"leasing@annex.example\"},"
                + "\"description\":{\"plain\":\"Bright lofts.\",\"rich\":\"<p>Bright lofts.</p>\",\"richType\":\"html\"},"
                + "\"furnished\":\"no\",\"frontImage\":" + scales("front") + ",\"imagesList\":[" + scales("front") + "],"
                + "\"images\":[" + scales("front") + "," + scales("kitchen") + "],\"leaseTerm\":\"monthly\","
                + "\"openHousePeriods\":[{\"start\":\"2025-06-14T13:00:00Z\",\"end\":\"2025-06-14T15:00:00Z\",\"description\":null}],"
                + "\"parkingSpots\":1,\"parkingType\":\"underground\",\"petOptions\":[\"cats\"],\"promotions\":[],\"sizeRange\":[640,910],"
                + "\"summary\":\"Lofts near Spadina.\",\"termTypes\":[\"long\"],\"modified\":\"2025-05-20T09:30:00Z\","
                + "\"building\":{\"yearBuilt\":1912,\"yearRenovated\":null,\"clearanceHeight\":null,\"class\":\"B\",\"size\":null,\"stories\":4},"
                + "\"bathsRange\":[1.0,1.0],\"bedsRange\":[1.0,2.0],\"created\":\"2025-03-02T10:00:00Z\",\"highlightStatus\":\"featured\","
                + "\"listingType\":\"rental\",\"location\":[-79.4062,43.6689],\"name\":\"Annex Garden Lofts\","
                + "\"path\":\"toronto/annex-garden-lofts-1\",\"rentRange\":[2150.0,2950.0],\"type\":\"loft\",\"floorPlans\":["
                + String.format(plan, "1.0", "2150", "640", "{\"date\":null,\"now\":true}") + ","
                + String.format(plan, "2.0", "2950.5", "910.0", "{\"date\":\"2025-08-01\",\"now\":false}") + "],"
                + "\"address\":{\"city\":{\"id\":\"Y2l0eTox\",\"name\":\"Toronto\",\"path\":\"toronto\",\"regionCode\":\"ON\"},"
                + "\"neighbourhood\":{\"name\":\"The Annex\",\"path\":\"toronto/annex\"},\"postalCode\":\"M5R 2W7\","
                + "\"street\":\"21 Walmer Rd\",\"cityName\":\"Toronto\",\"regionCode\":\"ON\"},"
                + "\"sourceLevel\":1,\"tagLine\":null,\"tags\":[],\"tours\":[]}");

        ListingKotlin listing = response.getListing();
        // Fetching a listing node is expected to make it the manager's current listing, as the
        // very same object.
        assertSame(listing, listings.getListing());
        assertNull(response.getCity());
        assertEquals("cmVudGFsbGlzdGluZzox", listing.getId());
        assertEquals("Annex Garden Lofts", listing.getTitle());
        assertEquals("21 Walmer Rd", listing.getAddress1());
        assertEquals("Toronto", listing.getCityObject().getName());
        assertEquals("ON", listing.getCityObject().getRegionCode());
        // The relative path is expected to come back as an absolute URL on the site's host.
        assertEquals("https://listings.example/toronto/annex-garden-lofts-1", listing.getPath());
        assertEquals(43.6689, listing.getCoordinates().y, 0);
        assertEquals(-79.4062, listing.getCoordinates().x, 0);
        assertEquals(List.of(2150.0, 2950.0), listing.getRentRange());
        // With both a plain and a rich description present, the rich HTML is the one expected.
        assertEquals("<p>Bright lofts.</p>", listing.getListingDescription());
        assertEquals("leasing@annex.example", listing.getContact().getEmail());
        assertEquals("416-555-0101", listing.getContact().getPhone());
        assertEquals("2025-06-14T13:00:00Z", listing.getOpenHouse().get(0).getStartDate());

        List<ListingUnit> units = listing.getUnits();
        // The second unit's rent arrives as 2950.5 and is expected as the integer 2950, while the
        // listing's rentRange keeps doubles.
        assertEquals(List.of(2150, 2950), List.of(units.get(0).getRent(), units.get(1).getRent()));
        Map<String, String> first = units.get(0).getDisplayFields();
        Map<String, String> second = units.get(1).getDisplayFields();
        // Sizes 640 and 910.0 both display without decimals, followed by a space and a unit. Only
        // the prefix is checked, so the unit text may vary.
        assertTrue(first.get(string(R.string.size)).startsWith("640 "));
        assertTrue(second.get(string(R.string.size)).startsWith("910 "));
        // An availability with now true is expected to display as "Now", and beds 2.0 as "2".
        assertEquals("Now", first.get(string(R.string.availability)));
        assertEquals("2", second.get(string(R.string.bedrooms)));

        // Two entries are expected, matching images and not the single-entry imagesList.
        assertEquals(2, listing.getPhotos().size());
        ScalesKotlin kitchen = listing.getPhotos().get(1).getScales();
        assertEquals("https://photos.example/kitchen-small.jpg", kitchen.getSmallScale().getUrl());
        assertEquals("https://photos.example/kitchen-large.jpg", kitchen.getLargeScale().getUrl());
        assertEquals(1280, (int) kitchen.getLargeScale().getWidth());
        // getPhoto is expected to read frontImage.
        assertEquals("https://photos.example/front-medium.jpg", listing.getPhoto().getScales().getMediumScale().getUrl());

        // The grouping calls must run before the lookups below, which read the grouped amenities.
        // unit-features is expected under "Property Features", nearby under "Nearby", and
        // utilities among the utility features.
        listing.groupUnitFeatures();
        listing.groupNearbyFeatures();
        listing.groupUtilityFeatures();
        assertEquals("balcony", listing.getAmenitiesByType("Property Features").get(0).getAmenityName());
        assertEquals("park", listing.getAmenitiesByType("Nearby").get(0).getAmenityName());
        assertEquals("heating", listing.getUtilityFeatures().get(0).getAmenityName());
        // Building and lease answers are keyed by localized label. yearBuilt 1912 becomes the text
        // "1912", and leaseTerm monthly is capitalized to "Monthly".
        assertEquals("1912", listing.getQAs().get(string(R.string.year_built)));
        assertEquals("Monthly", listing.getQAs().get(string(R.string.lease)));
    }

    /**
     * Resolves a string resource through the app context under Robolectric, so the keys match the
     * labels the model itself uses.
     */
    private static String string(int id) {
        return MelmeFen.getAppContext().getString(id);
    }
}
