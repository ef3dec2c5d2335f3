/*
 * Groups a page of listings with their meta and a private city map.
 */
package com.melmefen.models.graphql

data class MultipleListingsKotlin(
    private val cities: Map<String, CityKotlin>? = null,
    val listings: ArrayList<ListingKotlin>? = null,
    val meta: ListingMetaKotlin? = null,
)
