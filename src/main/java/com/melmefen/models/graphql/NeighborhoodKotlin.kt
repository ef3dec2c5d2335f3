/*
 * Models a neighbourhood as a GeographyKotlin. Its city, boundaries and coordinates feed the
 * interface's properties, and StringUtils builds the location and city-region labels from this
 * object and its city.
 */
package com.melmefen.models.graphql

import com.melmefen.R
import com.melmefen.models.responses.location.fields.Coordinate
import com.melmefen.utils.StringUtils

class NeighborhoodKotlin(
    val id: String = "",
    val cityObject: CityKotlin? = null,
    private val slug: String? = null,
    val boundaries: ArrayList<ArrayList<Double>>? = null,
    val path: String? = null,
    val name: String? = null,
    private val url: String? = null,
    private val regionCode: String = "",
    private val coordinatePoints: Coordinate? = null
): GeographyKotlin {

    override val listing: ListingKotlin?
        get() = null

    override val displayName: String
        get() = ""

    override val iconResId: Int get() {
        return R.drawable.ic_search_map;
    }

    override val coordinates: Coordinate?
        get() = coordinatePoints

    override val locationLabel: String get() {
        // The formatter receives the whole neighbourhood, not only its name.
        return StringUtils.formatNeighborhoodLocation(this);
    }

    override val formattedCityRegion: String get() {
        // cityObject may be null, since the constructor defaults it to null, and the formatter
        // gets it as is.
        return StringUtils.formatCityLocation(this.cityObject);
    }

    override val neighborhood: NeighborhoodKotlin get() {
        return this;
    }

    // Fails when the name is missing
    fun requireName(): String {
        // The !! throws NullPointerException on a null name, so check name first wherever it may
        // be absent.
        return name!!;
    }

    companion object {
        private const val TAG = "Neighborhood"
    }
}
