/*
 * Lists the sections of a listing's detail screen, each with a numeric value equal to its
 * declaration position, a title string id and up to two icon ids.
 */
package com.melmefen.enumerators;

import com.melmefen.R;

public enum ListingDetailsDataType {
    PHOTO(0, -1, -1, -1),
    GENERAL(1, -1, -1, -1),
    FLOOR_PLANS(2, R.string.floor_plans, -1, -1),
    UTILITIES(3, R.string.utilities_included, -1, -1),
    DESCRIPTION(4, R.string.about, -1, -1),
    SUMMARY(5, R.string.summary, -1, -1),
    FEATURES(6, R.string.features_and_amenities, -1, -1),
    /**
     * The only section with icons; PHOTO and GENERAL are the only ones without a title.
     */
    OPEN_HOUSE(7, R.string.open_house_dates, R.drawable.ic_misc_calendar, R.drawable.ic_misc_placeholder_time),
    NEIGHBORHOOD_AND_COMMUTE_TIME(8, R.string.neighbourhood_and_commute_time, -1, -1);

    public final int value;
    public final int title;
    public final int icon1;
    public final int icon2;

    ListingDetailsDataType(int value, int title, int icon1, int icon2) {
        this.value = value;
        this.title = title;
        this.icon1 = icon1;
        this.icon2 = icon2;
    }
}
