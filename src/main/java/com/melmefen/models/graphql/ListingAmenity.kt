/*
 * An amenity on a listing, given by its name and category.
 */
package com.melmefen.models.graphql

data class ListingAmenity (
  val amenityCategory: String? = null,
  val amenityName: String? = null
)
