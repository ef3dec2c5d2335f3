/*
 * Defines the rent and size range filters: a title string id, bounds, step size and the key sent
 * to the server.
 */
package com.melmefen.enumerators;

import com.melmefen.R;

import java.util.stream.Stream;

public enum FilterRangeSlider {
    /**
     * RENT spans 0 to 5000 in steps of 100, giving 50 steps; SIZE spans 0 to 2000 in steps of 25,
     * giving 80.
     */
    RENT(R.string.filter_rent, 0, 5000, 100, "rentrange"),
    SIZE(R.string.filter_size, 0, 2000, 25, "dimensions");

    public int name;
    public int minValue;
    public int maxValue;
    public int sliderSteps;
    public String serverValue;

    FilterRangeSlider(int name, int minValue, int maxValue, int sliderSteps, String serverValue) {
        this.name = name;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.sliderSteps = sliderSteps;
        this.serverValue = serverValue;
    }

    public static Stream<FilterRangeSlider> stream() {
        return Stream.of(FilterRangeSlider.values());
    }
}
