/*
 * Adapts a city record to GeographyKotlin. Its label is StringUtils.formatCityLocation applied to
 * the city itself, and that label is recomputed on every read. Its coordinates are the stored
 * point, and it never links a listing or neighbourhood.
 */
package com.melmefen.models.graphql

import com.melmefen.R
import com.melmefen.models.responses.location.City
import com.melmefen.models.responses.location.fields.Coordinate
import com.melmefen.utils.StringUtils

class CityKotlin(
  val id: String? = "",
  private val slug: String? = null,
  val boundaries: ArrayList<ArrayList<Double>>? = null,
  var name: String? = null,
  val path: String? = null,
  var regionCode: String? = null,
  private val coordinatePoints: Coordinate? = null
): GeographyKotlin {
  /**
   * Always empty; the city's readable text is given by locationLabel.
   */
  override val displayName: String get() = ""

  override val coordinates: Coordinate? get() = coordinatePoints

  override val locationLabel get() = formattedCityRegion

  override val listing: ListingKotlin? get() = null

  override val neighborhood: NeighborhoodKotlin? get() = null

  // Drawable resource ID for the search icon
  override val iconResId: Int get() = R.drawable.ic_search_map

  override val formattedCityRegion: String get() = StringUtils.formatCityLocation(this)

  companion object {
    private val TAG = City::class.java.simpleName
  }
}
