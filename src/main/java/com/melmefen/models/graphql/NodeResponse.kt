/*
 * Mutable holder for a city, neighbourhood and listing, each optional.
 */
package com.melmefen.models.graphql

data class NodeResponse(
    var city: CityKotlin? = null,
    var neighborhood: NeighborhoodKotlin? = null,
    var listing: ListingKotlin? = null,
)
