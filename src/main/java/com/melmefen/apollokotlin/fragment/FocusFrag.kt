/*
 * Immutable data classes describe a focused place that may be a city or a neighbourhood, through
 * nullable branches beside a __typename string.
 */
package com.melmefen.apollokotlin.fragment

data class FocusFrag(
  val focusedPlace: FocusedPlace?
) {
  /**
   * Both branches are nullable, so callers must null-check each before use.
   */
  data class FocusedPlace(
    val __typename: String,
    val onCity: OnCity?,
    val onNeighbourhood: OnNeighbourhood?
  )

  data class OnCity(
    val id: String,
    val boundaries: List<Any>?,
    val location: Any,
    val name: String,
    val regionCode: String,
    val path: String?
  )

  /**
   * Unlike OnCity, a neighbourhood also carries a slug and a non-null parent City.
   */
  data class OnNeighbourhood(
    val __typename: String,
    val id: String,
    val boundaries: List<Any>?,
    val location: Any,
    val name: String,
    val path: String?,
    val regionCode: String,
    val slug: String,
    val city: City
  )

  data class City(
    val id: String,
    val name: String,
    val regionCode: String,
    val path: String?,
    val __typename: String
  )
}
