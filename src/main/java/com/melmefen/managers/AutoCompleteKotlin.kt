/*
 * Groups autocomplete matches into optional city and neighbourhood lists, each defaulting to null
 * rather than empty.
 */
package com.melmefen.managers

import com.melmefen.models.graphql.CityKotlin
import com.melmefen.models.graphql.ListingKotlin
import com.melmefen.models.graphql.NeighborhoodKotlin

class AutoCompleteKotlin(
  val cities: List<CityKotlin>? = null,
  listings: List<ListingKotlin>? = null,
  val neighborhoods: List<NeighborhoodKotlin>? = null
)
