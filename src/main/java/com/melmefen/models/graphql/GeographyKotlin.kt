/*
 * Shared view of a selectable place: labels, coordinates, icon, and any linked listing or
 * neighbourhood.
 */
package com.melmefen.models.graphql

import com.melmefen.models.responses.location.fields.Coordinate

interface GeographyKotlin {
    val displayName: String
    val coordinates: Coordinate?
    val locationLabel: String?
    val listing: ListingKotlin?
    val neighborhood: NeighborhoodKotlin?
    val iconResId: Int
    val formattedCityRegion: String
}
