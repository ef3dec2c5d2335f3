/*
 * Holds the filter input for a rental listings query as an immutable data class, so a caller
 * builds a filter set and passes it into a query.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.Optional

/**
 * Every field defaults to Optional.Absent, which leaves that filter out of the request, while
 * Optional.Present(null) sends an explicit null, so the two are not interchangeable.
 */
data class RentalListingsConnectionFilterSet(
  val baths: Optional<List<Double>?> = Optional.Absent,
  val beds: Optional<List<Double>?> = Optional.Absent,
  val rent: Optional<List<Any>?> = Optional.Absent,
  val tags: Optional<List<Any>?> = Optional.Absent,
  val types: Optional<List<RentalListingType>?> = Optional.Absent,
  val listingTypes: Optional<List<String>?> = Optional.Absent,
  val size: Optional<List<Any>?> = Optional.Absent,
  val parkingSpots: Optional<List<Int>?> = Optional.Absent,
  val petOptions: Optional<String?> = Optional.Absent,
  val highlightStatus: Optional<String?> = Optional.Absent,
  val availability: Optional<List<Any>?> = Optional.Absent,
  val amenities: Optional<List<Any>?> = Optional.Absent,
  val categories: Optional<List<Category>?> = Optional.Absent,
  val terms: Optional<List<TermType>?> = Optional.Absent,
  val furnished: Optional<List<FurnishedOption>?> = Optional.Absent,
  val lastModified: Optional<Any?> = Optional.Absent
)
