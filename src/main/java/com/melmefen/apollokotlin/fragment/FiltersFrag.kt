/*
 * Holds sixteen filter values from a GraphQL fragment as an immutable data class. Every field is
 * nullable, so a response may omit or null any of them, and
 * FiltersFragImpl_ResponseAdapter_FiltersFrag reads and writes them.
 */
package com.melmefen.apollokotlin.fragment

import com.melmefen.apollokotlin.type.Category
import com.melmefen.apollokotlin.type.FurnishedOption
import com.melmefen.apollokotlin.type.RentalListingType
import com.melmefen.apollokotlin.type.TermType

data class FiltersFrag(
  val amenities: List<Any>?,
  val availability: List<Any>?,
  val baths: List<Double>?,
  val beds: List<Double>?,
  val categories: List<Category>?,
  val furnished: List<FurnishedOption>?,
  val highlightStatus: String?,
  val lastModified: Any?,
  val listingTypes: List<String>?,
  val parkingSpots: List<Int>?,
  val petOptions: String?,
  val rent: List<Any>?,
  val size: List<Any>?,
  val tags: List<Any>?,
  val terms: List<TermType>?,
  val types: List<RentalListingType>?,
)
