/*
 * Names the groups of filter options, each holding just the string id of its heading.
 */
package com.melmefen.enumerators;

import com.melmefen.R;

public enum FilterCategory {
    PROPERTY_TYPE(R.string.filter_property_type),
    FEATURES_AMENITIES(R.string.filter_category_features_and_amenities),
    UTILITIES_INCLUDED(R.string.filter_category_utilities_included),
    FLOORS(R.string.filter_category_floors),
    CATEGORY(R.string.filter_category_categories),
    POPULAR(R.string.filter_popular);

    /**
     * Public and not final, so any assignment changes the heading process-wide.
     */
    public int name;

    FilterCategory(int name) {
        this.name = name;
    }
}
