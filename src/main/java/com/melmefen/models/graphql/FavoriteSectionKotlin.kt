/*
 * Listings grouped under one city-region label; the list defaults to empty.
 */
package com.melmefen.models.graphql

data class FavoriteSectionKotlin (
  val cityRegion: String? = null,
  val listings: List<ListingKotlin> = emptyList()
)
