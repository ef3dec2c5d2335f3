/*
 * Turns the map-markers query's meta block into a ListingMetaKotlin. The focused place, if there
 * is one, becomes a city or neighbourhood model, and that model feeds a FocusKotlin with the
 * coordinates that match the place's type. The caller passes the listing count in, and the total
 * count comes from the query's meta fragment.
 */
package com.melmefen.models.graphql

import android.util.Log
import com.melmefen.apollokotlin.RentalListingSearchMapMarkersQuery
import com.melmefen.managers.ListingManagerKotlin

class ListingMetaKotlin(
    val focus: FocusKotlin? = null,
    val listingsCount: Int? = null,
    val totalListingsCount: Int? = null,
) {
    /**
     * Builds a new instance from query data and ignores this instance's own fields.
     * totalListingsCount is the query's total count; count passes through unchanged, null included.
     */
    fun fromQueryData(
        queryData: RentalListingSearchMapMarkersQuery.Meta,
        count: Int?
    ): ListingMetaKotlin {
        // onCity is non-null only when the focused place resolved to a city. Its boundaries and
        // location go through ListingManagerKotlin's converters.
        val focus = queryData.focusFrag.focusedPlace?.onCity;
        val preparedCity = if ((queryData.focusFrag.focusedPlace != null) && focus != null) {
            CityKotlin(
                id = focus.id,
                boundaries = ListingManagerKotlin.toNestedDoubleList(focus.boundaries),
                regionCode = focus.regionCode,
                path = focus.path,
                name = focus.name,
                coordinatePoints = ListingManagerKotlin.toCoordinate(focus.location)
            )
        } else null

        val neighborhoodCity = queryData.focusFrag.focusedPlace?.onNeighbourhood;
        val preparedNeighborhood =
            if ((queryData.focusFrag.focusedPlace != null) && neighborhoodCity != null) {
                // The neighbourhood's city reuses preparedCity when one exists. Otherwise a
                // reduced CityKotlin is built from the neighbourhood's own city fields, without
                // boundaries or coordinates.
                NeighborhoodKotlin(
                    id = neighborhoodCity.id,
                    cityObject = preparedCity ?: CityKotlin(
                        id = neighborhoodCity.city.id,
                        name = neighborhoodCity.city.name,
                        path = neighborhoodCity.city.path,
                        regionCode = neighborhoodCity.city.regionCode
                    ),
                    boundaries = ListingManagerKotlin.toNestedDoubleList(neighborhoodCity.boundaries),
                    path = neighborhoodCity.path,
                    name = neighborhoodCity.name,
                    url = null,
                    regionCode = neighborhoodCity.regionCode,
                    coordinatePoints = ListingManagerKotlin.toCoordinate(neighborhoodCity.location)
                )
            } else null
        Log.d("meta", preparedNeighborhood.toString())
        // With no focused place the whole focus is null, and listingsCount and totalListingsCount
        // are still set.
        val preparedFocus = if (queryData.focusFrag.focusedPlace != null) {
            FocusKotlin(
                type = queryData.focusFrag.focusedPlace.__typename,
                cityObject = preparedCity,
                neighborhoodObject = preparedNeighborhood,
                coordinatePoints = if (queryData.focusFrag.focusedPlace.__typename.equals(
                        "city",
                        ignoreCase = true
                    )
                ) {
                    // A typename of "City" or "city" takes the city's location. Any other typename
                    // uses the neighbourhood location, and null is passed to toCoordinate when the
                    // place resolved to neither.
                    ListingManagerKotlin.toCoordinate(focus?.location)
                } else {
                    // neighborhood
                    ListingManagerKotlin.toCoordinate(neighborhoodCity?.location)
                }
            )
        } else null
        return ListingMetaKotlin(
            focus = preparedFocus,
            listingsCount = count,
            totalListingsCount = queryData.metaFrag.totalCount,
        )
    }

}
