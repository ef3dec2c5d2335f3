/*
 * Catalogues the checkbox-style filter options, tying each to its FilterCategory heading, an
 * optional icon, a title string id and three text keys for the server. Property types form a
 * two-level tree: the apartment, house and room group rows put their group name in categoryValue,
 * and each of their subtypes carries that same name in subTypeServerValue, which links a subtype
 * to its group. Every other row leaves both fields empty. stream() serves the constants in
 * declaration order so callers can pick out one category.
 */
package com.melmefen.enumerators;

import com.melmefen.R;

import java.util.stream.Stream;

public enum FilterRegularChecked {
    /**
     * A group row's serverValue joins the serverValue of each of its subtypes with hyphens, here
     * apartment, studio, bachelor, basement, duplex and loft. Subtype keys use underscores, never
     * hyphens (town_house, private_room), so each hyphen marks a boundary between keys. This
     * group's legacyValue is empty, unlike the house and room groups.
     */
    ALL_APARTMENTS_GQL(FilterCategory.PROPERTY_TYPE, R.drawable.ic_filters_apartment, R.string.filter_all_apartments, "apartment-studio-bachelor-basement-duplex-loft", "", "apartments", ""),
    /**
     * Argument order is category, icon, title, serverValue, subTypeServerValue, categoryValue,
     * legacyValue, which is not the field declaration order: for this row subTypeServerValue is
     * "apartments" and legacyValue is "apartment". Subtype rows pass -1 for the icon.
     */
    APARTMENT_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_apartment, "apartment", "apartments", "", "apartment"),
    STUDIO_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_studio, "studio", "apartments", "", "studio"),
    BACHELOR_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_bachelor, "bachelor", "apartments", "", "bachelor"),
    BASEMENT_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_basement, "basement", "apartments", "", "basement"),
    DUPLEX_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_duplex, "duplex", "apartments", "", "duplex"),
    LOFT_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_loft, "loft", "apartments", "", "loft"),
    /**
     * Condos have no subtypes: subTypeServerValue and categoryValue are both empty, and
     * serverValue is a single key, as on a subtype.
     */
    ALL_CONDOS_GQL(FilterCategory.PROPERTY_TYPE, R.drawable.ic_filters_condo, R.string.filter_condo, "condo", "", "", "condo"),
    /**
     * Same shape as the apartment group, except that legacyValue holds the group name "houses".
     */
    ALL_HOUSES_GQL(FilterCategory.PROPERTY_TYPE, R.drawable.ic_filters_house, R.string.filter_all_houses, "house-town_house-multi_unit-cabin-cottage", "", "houses", "houses"),
    HOUSE_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_house, "house", "houses", "", "house"),
    /**
     * legacyValue uses hyphens where serverValue uses underscores, as town-house against
     * town_house.
     */
    TOWN_HOUSE_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_town_house, "town_house", "houses", "", "town-house"),
    MULTI_UNIT_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_multi_unit, "multi_unit", "houses", "", "multi-unit"),
    CABIN_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_cabin, "cabin", "houses", "", "cabin"),
    COTTAGE_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_cottage, "cottage", "houses", "", "cottage"),
    ALL_ROOMS_GQL(FilterCategory.PROPERTY_TYPE, R.drawable.ic_filters_room, R.string.filter_all_rooms, "private_room-shared_room", "", "rooms", "rooms"),
    PRIVATE_ROOM_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_private_room, "private_room", "rooms", "", "private-room"),
    SHARED_ROOM_GQL(FilterCategory.PROPERTY_TYPE, -1, R.string.filter_shared_room, "shared_room", "rooms", "", "shared-room"),
    /**
     * Feature, utility and floor rows pack two comma-separated parts into serverValue: a section
     * key (building-features, unit-features or utilities) and the option's own key. Their
     * legacyValue is a separate short key, such as ac here.
     */
    AIR_CONDITIONED(FilterCategory.FEATURES_AMENITIES, R.drawable.ic_filters_air_conditioner, R.string.filter_air_conditioned, "building-features,central-air-conditioning", "", "", "ac"),
    BALCONY(FilterCategory.FEATURES_AMENITIES, R.drawable.ic_filters_balcony, R.string.filter_balcony, "unit-features,balcony", "", "", "balcony"),
    DISHWASHER(FilterCategory.FEATURES_AMENITIES, R.drawable.ic_filters_dishwater, R.string.filter_dishwasher, "unit-features,dishwasher", "", "", "dishwasher"),
    FIREPLACE(FilterCategory.FEATURES_AMENITIES, R.drawable.ic_filters_fireplace, R.string.filter_fireplace, "unit-features,fireplace", "", "", "fireplace"),
    GYM(FilterCategory.FEATURES_AMENITIES, R.drawable.ic_filters_gym, R.string.filter_gym, "building-features,fitness-area", "", "", "gym"),
    POOL(FilterCategory.FEATURES_AMENITIES, R.drawable.ic_filters_pool, R.string.filter_pool, "building-features,swimming-pool", "", "", "pool"),
    LAUNDRY_INSUITE(FilterCategory.FEATURES_AMENITIES, R.drawable.ic_filters_laundry_insuite, R.string.filter_laundry_insuite, "unit-features,ensuite-laundry", "", "", "laundry_insuite"),
    LAUNDRY_FACILITIES(FilterCategory.FEATURES_AMENITIES, R.drawable.ic_filters_laundry_facilities, R.string.filter_laundry_facilities, "building-features,laundry-facilities", "", "", "laundry_facility"),
    WHEELCHAIR_ACCESS(FilterCategory.FEATURES_AMENITIES, R.drawable.ic_filters_wheelchair_access, R.string.filter_wheelchair_access, "unit-features,wheelchair-access", "", "", "wheelchair_access"),
    HEATING(FilterCategory.UTILITIES_INCLUDED, R.drawable.ic_filters_heating, R.string.filter_heating, "utilities,heating", "", "", "heating"),
    WATER(FilterCategory.UTILITIES_INCLUDED, R.drawable.ic_filters_water, R.string.filter_water, "utilities,water", "", "", "water"),
    HYDRO_ELECTRICITY(FilterCategory.UTILITIES_INCLUDED, R.drawable.ic_filters_hydro_electricity, R.string.filter_hydro_electricity, "utilities,hydro-electricity", "", "", "hydro"),
    INTERNET_WIFI(FilterCategory.UTILITIES_INCLUDED, R.drawable.ic_filters_internet_wifi, R.string.filter_internet_wifi, "utilities,internet-wifi", "", "", "internet"),
    SATELLITE_TV(FilterCategory.UTILITIES_INCLUDED, R.drawable.ic_filters_satellite_tv, R.string.filter_satellite_tv, "utilities,satellite-tv", "", "", "satellite"),
    CABLE_TV(FilterCategory.UTILITIES_INCLUDED, R.drawable.ic_filters_cable_tv, R.string.filter_cable_tv, "utilities,cable", "", "", "cable"),
    CARPET(FilterCategory.FLOORS, R.drawable.ic_filters_carpet, R.string.filter_carpet, "unit-features,flooring-carpeted", "", "", "floor_carpet"),
    CERAMIC(FilterCategory.FLOORS, R.drawable.ic_filters_ceramic, R.string.filter_ceramic, "unit-features,flooring-ceramic", "", "", "floor_ceramic"),
    HARDWOOD(FilterCategory.FLOORS, R.drawable.ic_filters_hardwood, R.string.filter_hardwood, "unit-features,flooring-hardwood", "", "", "floor_hardwood"),
    /**
     * Category rows use one underscore key as serverValue; legacyValue is a separate, hyphenated
     * or plain key.
     */
    CORPORATE_HOUSING_GQL(FilterCategory.CATEGORY, R.drawable.ic_filters_corporate_housing, R.string.filter_corporate_housing, "corporate_housing", "", "", "corporate-housing"),
    STUDENT_HOUSING_GQL(FilterCategory.CATEGORY, R.drawable.ic_filters_student_housing, R.string.filter_student_housing, "student_housing", "", "", "student-housing"),
    SENIOR_HOUSING_GQL(FilterCategory.CATEGORY, R.drawable.ic_filters_senior_housing, R.string.filter_senior_housing, "senior_housing", "", "", "senior-housing"),
    COOP_HOUSING_GQL(FilterCategory.CATEGORY, R.drawable.ic_filters_co_op_housing, R.string.filter_coop_housing, "co_op_housing", "", "", "co-op-housing"),
    SUBLET_GQL(FilterCategory.CATEGORY, R.drawable.ic_filters_sublet, R.string.filter_sublet, "sublet", "", "", "sublet"),
    VACATION_GQL(FilterCategory.CATEGORY, R.drawable.ic_filters_vacation_housing, R.string.filter_vacation, "vacation", "", "", "vacation-rental"),
    /**
     * Popular rows use the same key for serverValue and legacyValue.
     */
    PETS(FilterCategory.POPULAR, R.drawable.ic_filters_pets_gray, R.string.pets, "pets", "", "", "pets"),
    FURNISHED(FilterCategory.POPULAR, R.drawable.ic_filters_furnished, R.string.filter_furnished, "furnished", "", "", "furnished"),
    LONG_TERM(FilterCategory.POPULAR, R.drawable.ic_filters_long_term, R.string.filter_long_term, "long_term", "", "", "long_term"),
    SHORT_TERM(FilterCategory.POPULAR, R.drawable.ic_filters_short_term, R.string.filter_short_term, "short_term", "", "", "short_term");

    /**
     * All fields are public and not final, so assigning one changes that constant for the whole
     * process.
     */
    public FilterCategory filterCategory;
    public int icon;
    public int name;
    public String serverValue;
    public String legacyValue;
    /**
     * Set only on property subtypes, to the group name their parent row holds in categoryValue;
     * empty elsewhere.
     */
    public String subTypeServerValue;
    /**
     * Set only on the apartment, house and room groups; empty on every other row, including
     * condos.
     */
    public String categoryValue;

    FilterRegularChecked(FilterCategory filterCategory, int icon, int name, String serverValue, String subTypeServerValue, String categoryValue, String legacyValue) {
        this.filterCategory = filterCategory;
        this.icon = icon;
        this.name = name;
        this.serverValue = serverValue;
        this.subTypeServerValue = subTypeServerValue;
        this.categoryValue = categoryValue;
        this.legacyValue = legacyValue;
    }

    /**
     * Each call returns a new stream over a fresh values() array, in declaration order.
     */
    public static Stream<FilterRegularChecked> stream() {
        return Stream.of(FilterRegularChecked.values());
    }
}
