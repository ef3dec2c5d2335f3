/*
 * Holds a rental search's criteria and turns them into the values used by the Apollo-generated
 * GraphQL types: enums, lists and double arrays. A Filter is built either empty by the no-arg
 * constructor or from a FilterResponse. The response constructor parses number text with
 * parseNumberRange, formats the size list with formatSizeRange and adds group values with
 * expandPropertyTypeGroups. The getters return null when a criterion is unset, so callers can
 * leave it out of a query. The static helpers map string keys to FilterRegularChecked serverValue
 * or legacyValue strings and drop keys they do not know.
 */
package com.melmefen.models;

import android.util.Log;

import com.melmefen.apollokotlin.type.Category;
import com.melmefen.apollokotlin.type.FurnishedOption;
import com.melmefen.apollokotlin.type.PetOption;
import com.melmefen.apollokotlin.type.RentalListingType;
import com.melmefen.apollokotlin.type.TermType;
import com.melmefen.enumerators.FilterRegularChecked;
import com.melmefen.models.responses.FilterResponse;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All fields are public and mutable. Callers read and write them directly, and the getters read
 * them again on every call.
 */
public class Filter implements Cloneable, Serializable {
    public String beds;
    public String baths;
    /**
     * Text such as "1000-2000" or "3000+", read by parseRentRange. An empty string means no rent
     * criterion.
     */
    public String rentRange;
    /**
     * Same format as rentRange. The response constructor writes it through formatSizeRange, and
     * parseSizeRange reads it back.
     */
    public String sizeRange;
    public String types;
    public String pets;
    public String dateAvailable;
    /**
     * These Booleans have three states. Null means the criterion is unset, and the matching getter
     * returns null. Otherwise the value picks the option.
     */
    public Boolean isAvailableImmediately;
    public Boolean petsAllowed;
    public Boolean isFurnished;
    public Boolean isLongTerm;
    public Boolean isShortTerm;
    public Set<String> propertyTypes;
    public Set<String> tours;
    /**
     * The response constructor fills bedsSet, bathroomsSet and parkingSpots from parseNumberRange,
     * so each set can hold a null entry for a piece that was not a whole number.
     */
    public Set<Integer> bedsSet;
    public Set<Integer> bathroomsSet;
    public Set<Integer> parkingSpots;
    /**
     * Entries take the form "group,item", for example "utilities,heating". getAmenityLists splits
     * them at the comma.
     */
    public Set<String> amenities;
    public Set<String> categories;
    public HashMap<String, Object> queryMap;


    /**
     * The has* checks treat null and empty the same way. Either one means the criterion is unset.
     */
    public boolean hasSizeRange() {
        return sizeRange != null && !sizeRange.isEmpty();
    }

    public boolean hasTours() {
        return tours != null && !tours.isEmpty();
    }

    /**
     * Maps true to PetOption.all and false to PetOption.none, returning the raw string. Null gives
     * null, so the pet criterion is left out.
     */
    public String getPetOption() {
        if (petsAllowed != null) {
            if (petsAllowed) {
                return PetOption.all.getRawValue();
            } else {
                return PetOption.none.getRawValue();
            }
        }
        return null;
    }

    /**
     * Turns each "a,b" value into its own list. For example, ["utilities,heating"] becomes
     * [["utilities","heating"]].
     */
    private ArrayList<List<String>> splitCommaValues(List<String> listOfCommaSeparatedValues) {
        ArrayList<List<String>> result = new ArrayList<>();

        for (String value: listOfCommaSeparatedValues) {
            // Arrays.asList gives a fixed-size list backed by the split array. A value with no
            // comma gives a one-element list, and "a," gives ["a"] because split drops trailing
            // empty strings.
            result.add(Arrays.asList(value.split(",")));
        }

        return result;
    }
    /**
     * Splits rentRange at "-" and strips "+" before parsing. For example, "1000-2000" gives [1000,
     * 2000] and "3000+" gives [3000], so a one-element list means there is only a lower bound.
     */
    public ArrayList<Integer> parseRentRange() {
        ArrayList<Integer> rentList = new ArrayList<>();

        // An empty rentRange gives null. A non-empty range whose pieces all fail to parse gives an
        // empty list instead.
        if (!rentRange.isEmpty()) {
            String[] rentArray = rentRange.split("-");

            for (String rent: rentArray) {
                if (rent.contains("+")){
                    rent = rent.replace("+", "");
                }

                try {
                    rentList.add(Integer.valueOf(rent));
                } catch (NumberFormatException e) {
                    Log.d("rentRangeQuery", "error adding to rent range");
                }
            }

            return rentList;
        }

        return null;
    }

    /**
     * Works the same way as parseRentRange, but on sizeRange. For example, "500-1000" gives [500,
     * 1000] and "500" gives [500].
     */
    public ArrayList<Integer> parseSizeRange() {
        ArrayList<Integer> sizeList = new ArrayList<>();

        if (!sizeRange.isEmpty()) {
            String[] sizeArray = sizeRange.split("-");

            for (String size: sizeArray) {
                if (size.contains("+")){
                    size = size.replace("+", "");
                }

                try {
                    sizeList.add(Integer.valueOf(size));
                } catch (NumberFormatException e) {
                    Log.d("sizeRangeQuery", "error adding to size range");
                }
            }

            return sizeList;
        }

        return null;
    }

    public boolean hasBathrooms() {
        return bathroomsSet != null && !bathroomsSet.isEmpty();
    }

    public boolean hasBeds() {
        return bedsSet != null && !bedsSet.isEmpty();
    }

    public boolean hasCategories() {
        return categories != null && !categories.isEmpty();
    }

    public boolean hasFurnished() {
        return isFurnished != null;
    }

    /**
     * isAvailableImmediately takes precedence whenever it is non-null and gives the current time.
     * Otherwise a non-empty dateAvailable is used. Each non-null result is a one-element list, and
     * null means no availability criterion.
     */
    public List<String> getAvailability() {
        ArrayList<String> list = new ArrayList<>();

        if (isAvailableImmediately != null) {
            // Pairs the current local date-time with a zero offset. ISO_DATE_TIME then prints it
            // with a trailing "Z".
            OffsetDateTime now = OffsetDateTime.of(LocalDateTime.now(), ZoneOffset.UTC);
            String isoDate = now.format(DateTimeFormatter.ISO_DATE_TIME);
            list.add(isoDate);
            return list;
        }

        // dateAvailable is passed through exactly as stored, with no parsing or validation.
        if (dateAvailable != null && !dateAvailable.isEmpty()) {
            list.add(dateAvailable);
            return list;
        }

        return null;
    }

    public boolean hasAvailableImmediately() {
        return isAvailableImmediately != null;
    }

    public boolean hasLongTerm() {
        return isLongTerm != null;
    }

    public boolean hasParkingSpots() {
        return parkingSpots != null && !parkingSpots.isEmpty();
    }

    public boolean hasPets() {
        return petsAllowed != null;
    }

    public boolean hasPropertyTypes() {
        return propertyTypes != null && !propertyTypes.isEmpty();
    }

    /**
     * Each stored string goes to Category.valueOf unchanged. Unlike amenities, there is no case
     * change, so the strings must already match the enum's constant names.
     */
    public List<Category> getCategories() {
        if (hasCategories()) {
            return categories.stream()
                    .map(Category::valueOf)
                    .collect(Collectors.toList());
        }

        return null;
    }

    /**
     * Lowercases each entry, then splits it at the comma. For example, "Utilities,Heating" gives
     * ["utilities","heating"]. The order of the outer list follows the set's iteration order.
     */
    public ArrayList<List<String>> getAmenityLists() {
        if (hasAmenities()) {
            List<String> legacyValues = amenities.stream()
                    .map(String::toLowerCase)
                    .collect(Collectors.toList());

            return splitCommaValues(legacyValues);
        }

        return null;
    }

    /**
     * Returns a one-element list, [yes] for true and [no] for false, or null when furnishing is
     * unset.
     */
    public List<FurnishedOption> getFurnishedOptions() {
        if (isFurnished != null) {
            List<FurnishedOption> list = new ArrayList<>();

            if (isFurnished) {
                list.add(FurnishedOption.yes);
            } else {
                list.add(FurnishedOption.no);
            }

            return list;
        }

        return null;
    }

    /**
     * Accepts underscore keys such as "town_house" and "private_room", and skips unknown keys.
     * When types are set but none match, the result is an empty list, not null.
     */
    public List<RentalListingType> getRentalListingTypes() {
        List<RentalListingType> list = new ArrayList<>();
        // This variable is declared outside the loop, so the default branch must reset it to null.
        // Without that reset, an unknown key would add the previous match a second time.
        RentalListingType rentalListingType = null;

        if (hasPropertyTypes()) {
            for (String propertyType: propertyTypes) {
                switch (propertyType) {
                    case "condo" :
                        rentalListingType = RentalListingType.condo;
                        break;
                    case "apartment" :
                        rentalListingType = RentalListingType.apartment;
                        break;
                    case "bachelor" :
                        rentalListingType = RentalListingType.bachelor;
                        break;
                    case "basement" :
                        rentalListingType = RentalListingType.basement;
                        break;
                    case "studio" :
                        rentalListingType = RentalListingType.studio;
                        break;
                    case "duplex" :
                        rentalListingType = RentalListingType.duplex;
                        break;
                    case "loft" :
                        rentalListingType = RentalListingType.loft;
                        break;
                    case "house" :
                        rentalListingType = RentalListingType.house;
                        break;
                    case "town_house" :
                        rentalListingType = RentalListingType.town_house;
                        break;
                    case "multi_unit" :
                        rentalListingType = RentalListingType.multi_unit;
                        break;
                    case "cabin" :
                        rentalListingType = RentalListingType.cabin;
                        break;
                    case "cottage" :
                        rentalListingType = RentalListingType.cottage;
                        break;
                    case "room" :
                        rentalListingType = RentalListingType.room;
                        break;
                    case "private_room" :
                        rentalListingType = RentalListingType.private_room;
                        break;
                    case "shared_room" :
                        rentalListingType = RentalListingType.shared_room;
                        break;
                    default :
                        rentalListingType = null;
                        break;
                }

                if (rentalListingType != null) {
                    list.add(rentalListingType);
                }
            }

            return list;
        }

        return null;
    }

    public boolean hasAmenities() {
        return amenities != null && !amenities.isEmpty();
    }

    /**
     * Object.clone copies field references, so the copy shares its sets and queryMap with the
     * original. Changing a set on one changes it on the other. The catch is not reached, because
     * the class implements Cloneable.
     */
    @Override
    public Object clone(){
        try {
            return super.clone();
        }
        catch(CloneNotSupportedException e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Widens each bathroom count to a double for the query. An unset or empty set gives null.
     */
    public double[] getBathroomCounts() {
        if (hasBathrooms()) {
            ArrayList<Integer> list = new ArrayList<>(bathroomsSet);

            // The order follows the HashSet's iteration order, which is not sorted. Null entries
            // from unparsable pieces are skipped.
            return list.stream().filter(i -> i != null).mapToDouble(i -> i).toArray();
        }

        return null;
    }

    /**
     * Widens each bed count to a double. For example, {1, 2} gives [1.0, 2.0], in the set's
     * iteration order. An unset or empty set gives null.
     */
    public double[] getBedCounts() {
        if (hasBeds()) {
            ArrayList<Integer> list = new ArrayList<>(bedsSet);

            return list.stream().mapToDouble(i -> i).toArray();
        }

        return null;
    }

    public List<TermType> getTermTypes() {
        // A flag that is true sends its term, whether the other is null or false. When neither is
        // true, the list is empty, so null is returned.
        if (isShortTerm != null || isLongTerm != null) {
            List<TermType> termTypes = new ArrayList<>();

            if (Boolean.TRUE.equals(isShortTerm) && Boolean.TRUE.equals(isLongTerm)) {
                termTypes.add(TermType.valueOf("short"));
                termTypes.add(TermType.valueOf("long"));
            } else if (Boolean.TRUE.equals(isShortTerm)) {
                termTypes.add(TermType.valueOf("short"));
            } else if (Boolean.TRUE.equals(isLongTerm)) {
                termTypes.add(TermType.valueOf("long"));
            }

            if (!termTypes.isEmpty()) {
                return termTypes;
            }
        }
        return null;
    }

    /**
     * Copies the set into a new list, so changes the caller makes to the list do not reach the
     * filter. The order follows the set's iteration order.
     */
    public List<Integer> getParkingSpots() {
        if (hasParkingSpots()) {
            return new ArrayList<>(parkingSpots);
        }

        return null;
    }

    /**
     * Every String starts empty and every set starts empty, so every has* check is false and the
     * getters return null. queryMap is not assigned.
     */
    public Filter() {
        beds = "";
        baths = "";
        rentRange = "";
        sizeRange = "";
        types = "";
        pets = "";
        dateAvailable = "";
        isAvailableImmediately = null;
        petsAllowed = null;
        isFurnished = null;
        isLongTerm = null;
        isShortTerm = null;
        propertyTypes = new HashSet<>();
        tours = new HashSet<>();
        bedsSet = new HashSet<>();
        bathroomsSet = new HashSet<>();
        parkingSpots = new HashSet<>();
        amenities = new HashSet<>();
        categories = new HashSet<>();
    }

    /**
     * rentRange comes from the caller, not from filterResponse. beds, baths, types, pets and
     * queryMap are not assigned here and stay null.
     */
    public Filter(FilterResponse filterResponse, String rentRange) {
        // Only the numbers written in the text end up in the set. For example, "1-3" gives {1, 3},
        // not {1, 2, 3}. Duplicates collapse, and any null pieces collapse into one null entry.
        this.bedsSet = new HashSet<>(parseNumberRange(filterResponse.beds));
        this.bathroomsSet = new HashSet<>(parseNumberRange(filterResponse.baths));
        this.parkingSpots = new HashSet<>(parseNumberRange(filterResponse.parkingSpots));
        this.rentRange = rentRange;
        // A one- or two-element list from the response becomes "500" or "500-1000". Any other size
        // becomes "".
        this.sizeRange = formatSizeRange(filterResponse.sizeRange);
        this.dateAvailable = filterResponse.dateAvailable;
        this.isAvailableImmediately = filterResponse.isAvailableImmediately;
        this.petsAllowed = filterResponse.pets;
        this.isFurnished = filterResponse.furnished;
        this.isLongTerm = filterResponse.longTerm;
        this.isShortTerm = filterResponse.shortTerm;
        // Assigns propertyTypes itself, adding a group value when all members of that group are
        // present.
        this.expandPropertyTypeGroups(filterResponse);
        // When the response has no tours, amenities or categories, an empty list is used, so these
        // sets are never null after this constructor.
        this.tours = new HashSet<>(filterResponse.hasTours() ? filterResponse.tours : new ArrayList<>());
        this.amenities = new HashSet<>(filterResponse.hasAmenities() ? filterResponse.amenities : new ArrayList<>());
        this.categories = new HashSet<>(filterResponse.hasCategories() ? filterResponse.categories : new ArrayList<>());
    }

    /**
     * Returns a list that is never null, though its entries can be. For example, "2+" gives [2],
     * "1,2-3" gives [1, 2, 3], and "1.5" gives [null]. A null or empty value gives an empty list.
     */
    public static List<Integer> parseNumberRange(String value) {
        List<Integer> list = new ArrayList<>();

        if (value != null && !value.isEmpty()) {
            try {
                // Splits at every "-" or ",", then removes each character that is not a digit or a
                // dot.
                return Stream.of(value.split("[-,]"))
                            .map(input -> input.replaceAll("[^0-9.]", ""))
                            .map(input -> {
                                // A piece that is empty or still contains a dot fails parseInt and
                                // becomes null. For example, "1,,2" gives [1, null, 2].
                                try {
                                    return Integer.parseInt(input);
                                } catch (Exception e) {
                                    return null;
                                }
                            })
                            .collect(Collectors.toList());
            } catch (Exception e) {
                return list;
            }
        }

        return list;
    }

    /**
     * For example, [500] gives "500" and [500, 1000] gives "500-1000". Null, empty, or three or
     * more entries give "", which hasSizeRange treats as unset.
     */
    private String formatSizeRange(List<Integer> sizeRange) {
        String result = "";

        if (sizeRange != null && !sizeRange.isEmpty()) {
            if (sizeRange.size() == 1) {
                return sizeRange.get(0).toString();
            } else if (sizeRange.size() == 2) {
                return sizeRange.get(0).toString() + "-" + sizeRange.get(1).toString();
            }
        }

        return result;
    }

    // Adds a group's own value when all of its subtypes are selected
    public void expandPropertyTypeGroups(FilterResponse filterResponse) {
        // Replaces propertyTypes with the response's types. When there are none, the set stays
        // empty and no group check runs.
        this.propertyTypes = new HashSet<>(filterResponse.hasTypes() ? Arrays.asList(filterResponse.types) : new ArrayList<>());

        if (!this.propertyTypes.isEmpty()) {
            // Collects the serverValue of each FilterRegularChecked entry whose subTypeServerValue
            // equals the apartments group's categoryValue. Those entries are the group's members.
            List<String> allApartmentsList = FilterRegularChecked.stream()
                    .filter(input -> input.subTypeServerValue.equals(FilterRegularChecked.ALL_APARTMENTS_GQL.categoryValue))
                    .map(input -> input.serverValue)
                    .collect(Collectors.toList());

            // The group's own serverValue is added only when every member's serverValue is already
            // in the set.
            if (this.propertyTypes.containsAll(allApartmentsList)) {
                this.propertyTypes.add(FilterRegularChecked.ALL_APARTMENTS_GQL.serverValue);
            }

            // Each group is checked on its own against the same set, so one filter can gain
            // several group values.
            List<String> allCondosList = FilterRegularChecked.stream()
                    .filter(input -> input.subTypeServerValue.equals(FilterRegularChecked.ALL_CONDOS_GQL.categoryValue))
                    .map(input -> input.serverValue)
                    .collect(Collectors.toList());

            if (this.propertyTypes.containsAll(allCondosList)) {
                this.propertyTypes.add(FilterRegularChecked.ALL_CONDOS_GQL.serverValue);
            }

            List<String> allHousesList = FilterRegularChecked.stream()
                    .filter(input -> input.subTypeServerValue.equals(FilterRegularChecked.ALL_HOUSES_GQL.categoryValue))
                    .map(input -> input.serverValue)
                    .collect(Collectors.toList());

            if (this.propertyTypes.containsAll(allHousesList)) {
                this.propertyTypes.add(FilterRegularChecked.ALL_HOUSES_GQL.serverValue);
            }

            List<String> allRoomsList = FilterRegularChecked.stream()
                    .filter(input -> input.subTypeServerValue.equals(FilterRegularChecked.ALL_ROOMS_GQL.categoryValue))
                    .map(input -> input.serverValue)
                    .collect(Collectors.toList());

            if (this.propertyTypes.containsAll(allRoomsList)) {
                this.propertyTypes.add(FilterRegularChecked.ALL_ROOMS_GQL.serverValue);
            }
        }
    }

    /**
     * Maps hyphenated housing keys such as "corporate-housing" to server values. Unknown keys are
     * dropped, and duplicates collapse in the returned HashSet. Because it uses a string switch,
     * each element must be non-null.
     */
    public static HashSet<String> toHousingTypeServerValues(Set<String> housingTypes) {
        HashSet<String> resultSet = new HashSet<>();

        for (String housingType: housingTypes) {
            String result = null;

            switch (housingType) {
                case "sublet" :
                    result = FilterRegularChecked.SUBLET_GQL.serverValue;
                    break;
                case "corporate-housing" :
                    result = FilterRegularChecked.CORPORATE_HOUSING_GQL.serverValue;
                    break;
                case "vacation-rental" :
                    result = FilterRegularChecked.VACATION_GQL.serverValue;
                    break;
                case "student-housing" :
                    result = FilterRegularChecked.STUDENT_HOUSING_GQL.serverValue;
                    break;
                case "co-op-housing" :
                    result = FilterRegularChecked.COOP_HOUSING_GQL.serverValue;
                    break;
                case "senior-housing" :
                    result = FilterRegularChecked.SENIOR_HOUSING_GQL.serverValue;
                    break;
            }

            if (result != null) {
                resultSet.add(result);
            }
        }

        return resultSet;
    }

    /**
     * Maps hyphenated property keys to server values. Some keys map to a group value and some map
     * to a single type, and unknown keys are dropped.
     */
    public static HashSet<String> toPropertyTypeServerValues(Set<String> propertyTypes) {
        HashSet<String> resultSet = new HashSet<>();

        for (String propertyType: propertyTypes) {
            String result = null;

            switch (propertyType) {
                case "condo" :
                    result = FilterRegularChecked.ALL_CONDOS_GQL.serverValue;
                    break;
                case "apartment" :
                // "apartment" and "all-apartments" both give APARTMENT_GQL's value, just as
                // "house" and "all-houses" both give HOUSE_GQL's. "condo" and "rooms" give the
                // ALL_CONDOS_GQL and ALL_ROOMS_GQL values.
                case "all-apartments" :
                    result = FilterRegularChecked.APARTMENT_GQL.serverValue;
                    break;
                case "bachelor" :
                    result = FilterRegularChecked.BACHELOR_GQL.serverValue;
                    break;
                case "basement" :
                    result = FilterRegularChecked.BASEMENT_GQL.serverValue;
                    break;
                case "studio" :
                    result = FilterRegularChecked.STUDIO_GQL.serverValue;
                    break;
                case "duplex" :
                    result = FilterRegularChecked.DUPLEX_GQL.serverValue;
                    break;
                case "loft" :
                    result = FilterRegularChecked.LOFT_GQL.serverValue;
                    break;
                case "house" :
                case "all-houses" :
                    result = FilterRegularChecked.HOUSE_GQL.serverValue;
                    break;
                case "town-house" :
                    result = FilterRegularChecked.TOWN_HOUSE_GQL.serverValue;
                    break;
                case "multi-unit" :
                    result = FilterRegularChecked.MULTI_UNIT_GQL.serverValue;
                    break;
                case "cabin" :
                    result = FilterRegularChecked.CABIN_GQL.serverValue;
                    break;
                case "cottage" :
                    result = FilterRegularChecked.COTTAGE_GQL.serverValue;
                    break;
                case "rooms" :
                    result = FilterRegularChecked.ALL_ROOMS_GQL.serverValue;
                    break;
                case "private-room" :
                    result = FilterRegularChecked.PRIVATE_ROOM_GQL.serverValue;
                    break;
                case "shared-room" :
                    result = FilterRegularChecked.SHARED_ROOM_GQL.serverValue;
                    break;
            }

            if (result != null) {
                resultSet.add(result);
            }
        }

        return resultSet;
    }

    /**
     * Keys take the same "group,item" form as the amenities field, for example
     * "utilities,heating". The result is a list that keeps input order and duplicates, and unknown
     * keys are dropped.
     */
    public static List<String> toLegacyAmenityValues(List<String> amenities) {
        List<String> resultSet = new ArrayList<>();

        for (String propertyType: amenities) {
            String result = null;

            switch (propertyType) {
                case "utilities,heating" :
                    result = FilterRegularChecked.HEATING.legacyValue;
                    break;
                case "utilities,water" :
                    result = FilterRegularChecked.WATER.legacyValue;
                    break;
                case "utilities,hydro-electricity" :
                    result = FilterRegularChecked.HYDRO_ELECTRICITY.legacyValue;
                    break;
                case "utilities,internet-wifi" :
                    result = FilterRegularChecked.INTERNET_WIFI.legacyValue;
                    break;
                case "utilities,satellite-tv" :
                    result = FilterRegularChecked.SATELLITE_TV.legacyValue;
                    break;
                case "utilities,cable" :
                    result = FilterRegularChecked.CABLE_TV.legacyValue;
                    break;
                case "unit-features,flooring-carpeted" :
                    result = FilterRegularChecked.CARPET.legacyValue;
                    break;
                case "unit-features,flooring-ceramic" :
                    result = FilterRegularChecked.CERAMIC.legacyValue;
                    break;
                case "unit-features,flooring-hardwood" :
                    result = FilterRegularChecked.HARDWOOD.legacyValue;
                    break;
                case "building-features,central-air-conditioning" :
                    result = FilterRegularChecked.AIR_CONDITIONED.legacyValue;
                    break;
                case "unit-features,balcony" :
                    result = FilterRegularChecked.BALCONY.legacyValue;
                    break;
                case "unit-features,dishwasher" :
                    result = FilterRegularChecked.DISHWASHER.legacyValue;
                    break;
                case "unit-features,fireplace" :
                    result = FilterRegularChecked.FIREPLACE.legacyValue;
                    break;
                case "building-features,fitness-area" :
                    result = FilterRegularChecked.GYM.legacyValue;
                    break;
                case "building-features,swimming-pool" :
                    result = FilterRegularChecked.POOL.legacyValue;
                    break;
                case "unit-features,ensuite-laundry" :
                    result = FilterRegularChecked.LAUNDRY_INSUITE.legacyValue;
                    break;
                case "building-features,laundry-facilities" :
                    result = FilterRegularChecked.LAUNDRY_FACILITIES.legacyValue;
                    break;
                case "unit-features,wheelchair-access" :
                    result = FilterRegularChecked.WHEELCHAIR_ACCESS.legacyValue;
                    break;
            }

            if (result != null) {
                resultSet.add(result);
            }
        }

        return resultSet;
    }

    /**
     * Takes short keys such as "ac" or "laundry_insuite", unlike the "group,item" keys used by
     * toLegacyAmenityValues. It returns a HashSet, so duplicates collapse.
     */
    public static HashSet<String> toAmenityServerValues(Set<String> amenities) {
        HashSet<String> resultSet = new HashSet<>();

        for (String amenity : amenities) {
            String result = null;

            switch (amenity) {
                case "heating" :
                    result = FilterRegularChecked.HEATING.serverValue;
                    break;
                case "water" :
                    result = FilterRegularChecked.WATER.serverValue;
                    break;
                case "hydro" :
                    result = FilterRegularChecked.HYDRO_ELECTRICITY.serverValue;
                    break;
                case "internet" :
                    result = FilterRegularChecked.INTERNET_WIFI.serverValue;
                    break;
                case "satellite" :
                    result = FilterRegularChecked.SATELLITE_TV.serverValue;
                    break;
                case "cable" :
                    result = FilterRegularChecked.CABLE_TV.serverValue;
                    break;
                case "floor_carpet" :
                    result = FilterRegularChecked.CARPET.serverValue;
                    break;
                case "floor_ceramic" :
                    result = FilterRegularChecked.CERAMIC.serverValue;
                    break;
                case "floor_hardwood" :
                    result = FilterRegularChecked.HARDWOOD.serverValue;
                    break;
                case "ac" :
                    result = FilterRegularChecked.AIR_CONDITIONED.serverValue;
                    break;
                case "balcony" :
                    result = FilterRegularChecked.BALCONY.serverValue;
                    break;
                case "dishwasher" :
                    result = FilterRegularChecked.DISHWASHER.serverValue;
                    break;
                case "fireplace" :
                    result = FilterRegularChecked.FIREPLACE.serverValue;
                    break;
                case "gym" :
                    result = FilterRegularChecked.GYM.serverValue;
                    break;
                case "pool" :
                    result = FilterRegularChecked.POOL.serverValue;
                    break;
                case "laundry_insuite" :
                    result = FilterRegularChecked.LAUNDRY_INSUITE.serverValue;
                    break;
                case "laundry_facility" :
                    result = FilterRegularChecked.LAUNDRY_FACILITIES.serverValue;
                    break;
                case "wheelchair_access" :
                    result = FilterRegularChecked.WHEELCHAIR_ACCESS.serverValue;
                    break;
            }


            if (result != null) {
                resultSet.add(result);
            }
        }

        return resultSet;
    }

    /**
     * Takes underscore keys such as "corporate_housing" and "vacation", where
     * toHousingTypeServerValues takes hyphenated keys. The result is a list of legacy values in
     * input order.
     */
    public static List<String> toLegacyHousingTypeValues(List<String> housingTypes) {
        List<String> resultSet = new ArrayList<>();

        for (String housingType : housingTypes) {
            String result = null;

            switch (housingType) {
                case "sublet" :
                    result = FilterRegularChecked.SUBLET_GQL.legacyValue;
                    break;
                case "corporate_housing" :
                    result = FilterRegularChecked.CORPORATE_HOUSING_GQL.legacyValue;
                    break;
                case "vacation" :
                    result = FilterRegularChecked.VACATION_GQL.legacyValue;
                    break;
                case "student_housing" :
                    result = FilterRegularChecked.STUDENT_HOUSING_GQL.legacyValue;
                    break;
                case "co_op_housing" :
                    result = FilterRegularChecked.COOP_HOUSING_GQL.legacyValue;
                    break;
                case "senior_housing" :
                    result = FilterRegularChecked.SENIOR_HOUSING_GQL.legacyValue;
                    break;
            }
            if (result != null) {
                resultSet.add(result);
            }
        }

        return resultSet;
    }

    /**
     * Takes underscore keys like getRentalListingTypes, with the "rooms" key added. Unlike
     * toPropertyTypeServerValues, it has no "all-" aliases, so "all-apartments" is dropped.
     */
    public static List<String> toLegacyPropertyTypeValues(List<String> propertyTypes) {
        List<String> resultSet = new ArrayList<>();

        for (String propertyType: propertyTypes) {
            String result = null;

            switch (propertyType) {
                case "condo" :
                    result = FilterRegularChecked.ALL_CONDOS_GQL.legacyValue;
                    break;
                case "apartment" :
                    result = FilterRegularChecked.APARTMENT_GQL.legacyValue;
                    break;
                case "bachelor" :
                    result = FilterRegularChecked.BACHELOR_GQL.legacyValue;
                    break;
                case "basement" :
                    result = FilterRegularChecked.BASEMENT_GQL.legacyValue;
                    break;
                case "studio" :
                    result = FilterRegularChecked.STUDIO_GQL.legacyValue;
                    break;
                case "duplex" :
                    result = FilterRegularChecked.DUPLEX_GQL.legacyValue;
                    break;
                case "loft" :
                    result = FilterRegularChecked.LOFT_GQL.legacyValue;
                    break;
                case "house" :
                    result = FilterRegularChecked.HOUSE_GQL.legacyValue;
                    break;
                case "town_house" :
                    result = FilterRegularChecked.TOWN_HOUSE_GQL.legacyValue;
                    break;
                case "multi_unit" :
                    result = FilterRegularChecked.MULTI_UNIT_GQL.legacyValue;
                    break;
                case "cabin" :
                    result = FilterRegularChecked.CABIN_GQL.legacyValue;
                    break;
                case "cottage" :
                    result = FilterRegularChecked.COTTAGE_GQL.legacyValue;
                    break;
                case "rooms" :
                    result = FilterRegularChecked.ALL_ROOMS_GQL.legacyValue;
                    break;
                case "private_room" :
                    result = FilterRegularChecked.PRIVATE_ROOM_GQL.legacyValue;
                    break;
                case "shared_room" :
                    result = FilterRegularChecked.SHARED_ROOM_GQL.legacyValue;
                    break;
            }
            if (result != null) {
                resultSet.add(result);
            }
        }

        return resultSet;
    }
}
