/*
 * Marks a search focus point as a GeographyKotlin, built either from a device location with a city
 * and state code or from a bare map LatLng. Both secondary constructors start empty and then fill
 * in coordinatePoints. Only the Location form also creates a CityKotlin that holds the city name
 * and region code. The display name is the localized "current location" string, and the label is
 * formatCityLocation applied to cityObject.
 */
package com.melmefen.models.graphql

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.melmefen.R
import com.melmefen.application.MelmeFen
import com.melmefen.models.responses.location.fields.Coordinate
import com.melmefen.models.responses.meta.fields.Focus
import com.melmefen.utils.StringUtils

class FocusKotlin(
  private val type: String? = null,
  var cityObject: CityKotlin? = null,
  val neighborhoodObject: NeighborhoodKotlin? = null,
  var coordinatePoints: Coordinate? = null
): GeographyKotlin {
  constructor(location: Location, city: String?, stateCode: String?) : this() {
    coordinatePoints = Coordinate(location.latitude, location.longitude)

    cityObject = CityKotlin()
    cityObject?.name = city
    cityObject?.regionCode = stateCode
  }

  constructor(ll: LatLng) : this() {
    coordinatePoints = Coordinate(ll.latitude, ll.longitude)
  }

  override val displayName: String get() = MelmeFen.getContext().resources.getString(R.string.current_location)

  /**
   * Throws if coordinatePoints was never set, as with the primary constructor's default.
   */
  override val coordinates: Coordinate get() = coordinatePoints!!

  override val locationLabel get() = formattedCityRegion

  /** The focused place's label: the neighbourhood's when there is one, else the city's. */
  val name: String get() = neighborhoodObject?.locationLabel ?: locationLabel

  override val listing: ListingKotlin? get() = null

  override val neighborhood: NeighborhoodKotlin? get() = neighborhoodObject

  // Drawable resource ID for the search icon
  override val iconResId: Int get() = R.drawable.ic_search_location_arrow

  override val formattedCityRegion: String get() = StringUtils.formatCityLocation(cityObject)

  companion object {
    private val TAG = Focus::class.java.simpleName
  }
}
