/*
 * Checks, without a server, that filter values survive the trip through the legacy form used by
 * saved searches. A filter holding every option the dialog offers is turned into the request
 * MainPresenter.saveAlert would send, then into an Alert shaped as the API returns it. One test
 * applies that alert through AlertsPresenter and compares the applied filter with the original.
 * The other builds a request back from the alert and compares its JSON with the saved request.
 * Both directions go through Gson.
 */
package com.melmefen.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmefen.apollokotlin.type.RentalListingType;
import com.melmefen.enumerators.FilterCategory;
import com.melmefen.enumerators.FilterRegularChecked;
import com.melmefen.fragments.tabs.presenters.AlertsPresenter;
import com.melmefen.managers.FilterManager;
import com.melmefen.models.requests.FilterRequest;
import com.melmefen.models.responses.FilterResponse;
import com.melmefen.models.responses.alerts.Alert;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Saved searches (alerts) keep their criteria in the legacy values of the REST API: the app turns
 * its current filter values into them when it saves an alert (MainPresenter.saveAlert) and back
 * when it applies or re-sends one (AlertsPresenter.applyAlertFilter, the email switch's
 * FilterRequest(alert)).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyAlertValuesTest {

    /**
     * A single Gson writes the saved request and reads the alert back, so both sides use the same
     * field names.
     */
    private static final Gson gson = new Gson();

    /** The values the filter dialog puts into the filter: property subtypes and condo, not the group values. */
    private static Set<String> values(FilterCategory... categories) {
        List<FilterCategory> wanted = List.of(categories);
        // Keeps the entries of the wanted categories whose categoryValue is empty. Their server
        // values go into a mutable HashSet, which the filter can hold and change.
        return FilterRegularChecked.stream()
                .filter(c -> wanted.contains(c.filterCategory) && c.categoryValue.isEmpty())
                .map(c -> c.serverValue).collect(Collectors.toCollection(HashSet::new));
    }

    /** Every property subtype, amenity and category the filter dialog offers, two beds, a rent and a size. */
    private static Filter everyOption() {
        Filter filter = new Filter();
        // Each set holds server values.
        filter.propertyTypes = values(FilterCategory.PROPERTY_TYPE);
        filter.amenities = values(FilterCategory.FEATURES_AMENITIES, FilterCategory.UTILITIES_INCLUDED, FilterCategory.FLOORS);
        filter.categories = values(FilterCategory.CATEGORY);
        filter.bedsSet.add(2);
        // Ranges are written as min-max text.
        filter.rentRange = "1000-2000";
        filter.sizeRange = "500-900";
        return filter;
    }

    /** The body MainPresenter.saveAlert sends for the filter. */
    private static FilterRequest saved(Filter filter) {
        FilterRequest request = new FilterRequest(filter);
        request.objectPath = "toronto/annex";
        request.types = Filter.toLegacyPropertyTypeValues(request.types);
        // Unlike the request built for the server tests, the categories are turned into legacy
        // values too.
        request.categories = Filter.toLegacyHousingTypeValues(request.categories);
        request.amenities = Filter.toLegacyAmenityValues(request.amenities);
        return request;
    }

    /** The alert as the API returns a saved request: counts as text, rent as numbers, the rest as saved. */
    private static Alert alertFor(FilterRequest request) {
        JsonObject filters = gson.toJsonTree(request).getAsJsonObject();
        // The API answers beds as one comma-joined string: a beds set of {2} becomes "2".
        filters.addProperty("beds", request.beds.stream().map(String::valueOf).collect(Collectors.joining(",")));
        // The rent range is split at the dash and sent as numbers: "1000-2000" becomes [1000.0,
        // 2000.0].
        filters.add("rentrange", gson.toJsonTree(Stream.of(request.rentRange.split("-")).map(Double::valueOf).toArray()));
        // Left out of the filters because the alert carries email notifications at its top level,
        // as the text "true".
        filters.remove("email_notifications");
        // The alert has id 7 and a neighbourhood place inside Toronto, which the location check
        // reads back.
        return gson.fromJson("{\"id\":7,\"email_notifications\":\"true\",\"populated_place\":{\"type\":\"neighbourhood\","
                + "\"neighbourhood\":{\"name\":\"The Annex\"},\"city\":{\"name\":\"Toronto\",\"region\":{\"code\":\"ON\",\"name\":\"Ontario\"}}},"
                + "\"filters\":" + filters + "}", Alert.class);
    }

    @Test
    public void appliedAlertGivesBackTheFilterItWasSavedFrom() {
        Filter original = everyOption();
        // Holds the text the presenter passes to showLocation.
        AtomicReference<String> location = new AtomicReference<>();
        // The proxy stands in for the view. Every call on it returns null and is otherwise
        // ignored, except that showLocation's first argument is kept.
        AlertsPresenter.AlertView view = (AlertsPresenter.AlertView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AlertsPresenter.AlertView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showLocation")) location.set((String) args[0]);
                    return null;
                });

        // applyAlertFilter writes into FilterManager's applied filter, which is read back next.
        new AlertsPresenter(view).applyAlertFilter(alertFor(saved(original)));

        Filter applied = FilterManager.getInstance().getAppliedFilter();
        // Checked by inclusion, not equality: applying may give back more property types than were
        // saved.
        assertTrue(applied.propertyTypes.containsAll(original.propertyTypes));
        assertEquals(original.amenities, applied.amenities);
        assertEquals(original.categories, applied.categories);
        assertEquals(original.bedsSet, applied.bedsSet);
        assertEquals(original.rentRange, applied.rentRange);
        assertEquals(original.sizeRange, applied.sizeRange);
        // Rental listing types are compared as sets, so their order does not matter, and
        // town_house must be among them.
        assertEquals(original.getRentalListingTypes().stream().collect(Collectors.toSet()),
                Set.copyOf(applied.getRentalListingTypes()));
        assertTrue(applied.getRentalListingTypes().contains(RentalListingType.town_house));
        // The location text joins the neighbourhood name, the city and the region code with
        // commas.
        assertEquals("The Annex, Toronto, ON", location.get());
    }

    @Test
    public void alertSentBackByTheEmailSwitchKeepsItsCriteria() {
        FilterRequest request = saved(everyOption());
        Alert alert = alertFor(request);
        // Stands for the email switch turning notifications off.
        alert.emailNotifications = "false";

        // FilterRequest(alert) builds the body the switch sends back to the server.
        JsonObject resent = gson.toJsonTree(new FilterRequest(alert)).getAsJsonObject();
        // Drops fields that come back as empty arrays, so only criteria that hold values must
        // match the saved request.
        resent.entrySet().removeIf(e -> e.getValue().isJsonArray() && e.getValue().getAsJsonArray().isEmpty());

        JsonObject expected = gson.toJsonTree(request).getAsJsonObject();
        // The expected body is the saved request plus email_notifications as the boolean false,
        // while the alert held it as text.
        expected.addProperty("email_notifications", false);
        assertEquals(expected, resent);
    }
}
