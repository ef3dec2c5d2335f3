/*
 * Describes each row type of the filter screen. Each row has a numeric value equal to its
 * declaration position, a title string id, an icon id and a drawable for a selected choice, and
 * some rows also have a list of choices. The choice lists are read from the application's
 * resources while the enum initializes, so MelmeFen.getInstance() must already return a working
 * instance the first time any constant is touched; otherwise class initialization fails and the
 * enum stays unusable. -1 fills the slots a row leaves unset.
 */
package com.melmefen.enumerators;

import com.melmefen.R;
import com.melmefen.application.MelmeFen;

public enum FilterDataType {
    HEADER(0, R.string.filters, -1, -1, null),
    RENT(1, -1, R.drawable.ic_filters_cost, -1, null),
    BEDROOMS(2, R.string.bedrooms, R.drawable.ic_filters_bed, R.drawable.shape_circle_blue, MelmeFen.getInstance().getResources().getStringArray(R.array.number_array)),
    BATHROOMS(3, R.string.bathrooms, R.drawable.ic_filters_bath, R.drawable.shape_circle_blue, MelmeFen.getInstance().getResources().getStringArray(R.array.number_array)),
    PETS(4, R.string.pets, R.drawable.ic_filters_pet, R.drawable.shape_rounded_rectangle_6_blue, MelmeFen.getInstance().getResources().getStringArray(R.array.binary_array)),
    TYPE(5, R.string.filter_property_type, R.drawable.ic_filters_type, R.drawable.shape_rounded_rectangle_6_blue, MelmeFen.getInstance().getResources().getStringArray(R.array.type_array)),
    FEATURES_AMENITIES(6, R.string.filter_category_features_and_amenities, -1, -1, null),
    UTILITIES_INCLUDED(7, R.string.filter_category_utilities_included, -1, -1, null),
    FLOORS(8, R.string.filter_category_floors, -1, -1, null),
    CATEGORY(9, R.string.filter_category_categories, -1, -1, null),
    SIZE(10, -1, -1, -1, null),
    PARKING_SPOTS(11, R.string.parking_spots, -1, R.drawable.shape_circle_blue, MelmeFen.getInstance().getResources().getStringArray(R.array.number_array)),
    POPULAR(12, R.string.filter_popular, -1, -1, null),
    AVAILABILITY(13, R.string.filter_availability, -1, -1, null);

    public final int value;
    public final int title;
    public final int icon;
    public final int selectedDrawable;
    /**
     * Captured once at initialization, so these strings reflect the resource configuration in
     * effect then; null for rows without choices.
     */
    public final String[] selection;

    FilterDataType(int value, int title, int icon, int selectedDrawable, String[] selection) {
        this.value = value;
        this.title = title;
        this.icon = icon;
        this.selectedDrawable = selectedDrawable;
        this.selection = selection;
    }
}
