/*
 * Builds the Gson-mapped body of a listing filter request from one of two sources: a Filter model,
 * or an Alert whose FilterResponse holds beds, baths and parking spots as delimited strings. The
 * Filter constructor leaves unset criteria null. The Alert constructor turns those strings into
 * integer lists through parseIntList, and an absent value there gives an empty list rather than
 * null. clone is Object's shallow copy, so a clone shares every list with its source.
 */
package com.melmefen.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melmefen.models.Filter;
import com.melmefen.models.responses.FilterResponse;
import com.melmefen.models.responses.alerts.Alert;
import com.melmefen.utils.StringUtils;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterRequest implements Cloneable, Serializable {
    @SerializedName("amenities") @Expose public List<String> amenities;
    @SerializedName("beds") @Expose public List<Integer> beds;
    @SerializedName("baths") @Expose public List<Integer> baths;
    @SerializedName("categories") @Expose public List<String> categories;
    @SerializedName("date_available") @Expose public String dateAvailable;
    @SerializedName("furnished") @Expose public Boolean furnished;
    @SerializedName("is_available") @Expose public Boolean isAvailableImmediately;
    @SerializedName("long_term") @Expose public Boolean longTerm;
    @SerializedName("short_term") @Expose public Boolean shortTerm;
    @SerializedName("obj_path") @Expose public String objectPath;
    @SerializedName("parking_spots") @Expose public List<Integer> parkingSpots;
    @SerializedName("pets") @Expose public Boolean pets;
    @SerializedName("rentrange") @Expose public String rentRange;
    @SerializedName("dimensions") @Expose public List<Integer> sizeRange;
    @SerializedName("tours") @Expose public List<String> tours;
    @SerializedName("types") @Expose public List<String> types;
    /**
     * Primitive, so the Filter constructor leaves it false, and only the Alert constructor sets
     * it.
     */
    @SerializedName("email_notifications") @Expose
    public boolean emailNotifications;

    /**
     * Parses a serialized list of integers from a string. The sub-strings are delimited by
     * characters within the set {'-', ','}; a sub-string that is not an integer becomes null.
     *
     *      Example: {@code "2,5-8" -> [2, 5, 8]}
     *
     *  @param serializedList the string to parse
     *  @return the parsed list, empty if the string is null, empty or unparseable
     */
    private List<Integer> parseIntList(String serializedList) {
        List<Integer> list = new ArrayList<>();
        if (serializedList != null && !serializedList.isEmpty()) {
            try {
                // A '-' counts as a delimiter, so "-3" splits into "" and "3" and gives [null, 3].
                // Every character except digits and '.' is stripped first, so "2 beds" gives 2,
                // while "1.5" keeps its dot, fails parseInt and becomes null. An empty piece also
                // becomes null. If anything in the stream throws, the outer catch keeps the empty
                // list made above.
                list = Stream.of(serializedList.split("[-,]"))
                        .map(s -> s.replaceAll("[^0-9.]", ""))
                        .map((s) -> {
                            try {
                                return Integer.parseInt(s);
                            } catch (Exception ignored) {
                                return null;
                            }
                        })
                        .collect(Collectors.toList());
            } catch (Exception ignored) {}
        }
        return list;
    }

    public FilterRequest(Filter filter) {
        // When a criterion is unset, the field stays null. When it is set, the criterion is copied
        // into a new list so the request does not share the filter's collection.
        this.beds = !filter.hasBeds() ? null : new ArrayList<>(filter.bedsSet);
        this.baths = !filter.hasBathrooms() ? null : new ArrayList<>(filter.bathroomsSet);
        this.rentRange = filter.rentRange;
        this.types = !filter.hasPropertyTypes() ? null : new ArrayList<>(filter.propertyTypes);
        this.pets = filter.petsAllowed;
        if (filter.hasSizeRange()) {
            try {
                // This splits only on '-', unlike parseIntList, and the comma is then stripped as
                // a non-digit: "500-1,200 sq ft" gives "500" and "1200", so the result is [500,
                // 1200]. A piece that still fails to parse becomes null, and a failure of the
                // whole stream gives an empty list.
                this.sizeRange = Stream.of(filter.sizeRange.split("-"))
                        .map(s -> s.replaceAll("[^0-9.]", ""))
                        .map((s) -> {
                            try {
                                return Integer.parseInt(s);
                            } catch (Exception ignored) {
                                return null;
                            }
                        })
                        .collect(Collectors.toList());
            } catch (Exception ignored) {
                this.sizeRange = new ArrayList<>();
            }
        } else {
            this.sizeRange = null;
        }
        this.dateAvailable = filter.dateAvailable;
        this.isAvailableImmediately = filter.isAvailableImmediately;
        this.tours = !filter.hasTours() ? null : new ArrayList<>(filter.tours);
        this.furnished = filter.isFurnished;
        this.longTerm = filter.isLongTerm;
        this.shortTerm = filter.isShortTerm;
        this.parkingSpots = !filter.hasParkingSpots() ? null : new ArrayList<>(filter.parkingSpots);
        this.amenities = !filter.hasAmenities() ? null : new ArrayList<>(filter.amenities);
        this.categories = !filter.hasCategories() ? null : new ArrayList<>(filter.categories);
    }

    /**
     * The Alert's filter must be non-null. Its own has-checks are not used here, so parsed fields
     * come out as empty lists instead of null.
     */
    public FilterRequest(Alert alert) {
        FilterResponse mFilter = alert.filter;
        this.beds = parseIntList(mFilter.beds);
        this.baths = parseIntList(mFilter.baths);
        // Everything but digits, '+' and '-' is removed from the formatted text, so a result such
        // as "$1,000 - $2,000" would become "1000-2000".
        this.rentRange = StringUtils.formatPriceRange(mFilter.rentRange).replaceAll("[^0-9+-]", "");
        // The array is copied into a mutable list, and a missing array gives an empty list.
        this.types = mFilter.types != null ? new ArrayList<>(Arrays.asList(mFilter.types)) : new ArrayList<>();
        this.pets = mFilter.pets;
        this.objectPath = mFilter.objectPath;
        // Boolean.parseBoolean is true only for "true" in any case, so "yes" or "1" give false.
        // The alert's value must be non-null for toLowerCase.
        this.emailNotifications = Boolean.parseBoolean(alert.emailNotifications.toLowerCase());
        // These list fields are assigned directly, so the request and the alert's filter hold the
        // same list objects.
        this.sizeRange = mFilter.sizeRange;
        this.dateAvailable = mFilter.dateAvailable;
        this.isAvailableImmediately = mFilter.isAvailableImmediately;
        this.tours = mFilter.tours;
        this.furnished = mFilter.furnished;
        this.longTerm = mFilter.longTerm;
        this.shortTerm = mFilter.shortTerm;
        this.parkingSpots = parseIntList(mFilter.parkingSpots);
        this.amenities = mFilter.amenities;
        this.categories = mFilter.categories;
    }

    /**
     * Object.clone copies field references only, so lists are shared with the clone. Because the
     * class implements Cloneable, the catch branch returning null is not reached by Object.clone.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
