/*
 * Keeps two lazily created search requests for the process, one for the list search and one for
 * the map. applyGeography copies a chosen place into the list search, then tells the listener. The
 * map setters write only to a map search that already exists, so mapSearch or isSearchReady must
 * be read first or they do nothing. The corner getters parse the map bounding box and throw if
 * none has been set.
 */
package com.melmefen.managers

import com.google.android.gms.maps.model.LatLng
import com.melmefen.listeners.AutoCompleteListener
import com.melmefen.models.graphql.GeographyKotlin
import com.melmefen.models.requests.SearchKotlin
import java.util.StringTokenizer

object SearchManagerKotlin {
    private var _searchRequest: SearchKotlin? = null
    val searchRequest: SearchKotlin
        get() = _searchRequest ?: SearchKotlin().also { _searchRequest = it }

    private var _mapSearch: SearchKotlin? = null
    val mapSearch: SearchKotlin
        get() = _mapSearch ?: SearchKotlin().also { _mapSearch = it }

    fun applyGeography(autoCompleteListener: AutoCompleteListener, geographyKotlin: GeographyKotlin) {
        searchRequest.listingLabel = geographyKotlin.locationLabel
        searchRequest.listingKotlin = geographyKotlin.listing
        // Stored as "y,x"; if coordinates is null this becomes "null,null".
        searchRequest.centre = geographyKotlin.coordinates?.y.toString() + "," + geographyKotlin.coordinates?.x
        autoCompleteListener.onGeographySelected(geographyKotlin)
    }

    fun setMapPlace(place: String) {
        _mapSearch?.search = place
    }

    fun setMapBoundingBox(boundingBox: String) {
        _mapSearch?.boundingBox = boundingBox
    }

    fun isSearchReady(): Boolean = mapSearch.hasSort()

    fun getMapNorthEast(): LatLng {
        val latLng = _mapSearch?.boundingBox?.let { boundingBox ->
            val latLngTokenizer = StringTokenizer(boundingBox, ",")
            // Longitude comes first, so "-73.9,40.8,…" gives LatLng(40.8, -73.9).
            val lng = latLngTokenizer.nextToken().toDouble()
            val lat = latLngTokenizer.nextToken().toDouble()
            LatLng(lat, lng)
        }

        return latLng!!
    }

    /**
     * The box's second corner (its south-west in "ne.lng,ne.lat,sw.lng,sw.lat"); getMapNorthEast reads the first.
     */
    fun getMapSouthWest(): LatLng {
        val latLng = _mapSearch?.boundingBox?.let { boundingBox ->
            val latLngTokenizer = StringTokenizer(boundingBox, ",")
            repeat(2) { latLngTokenizer.nextToken() }
            val lng = latLngTokenizer.nextToken().toDouble()
            val lat = latLngTokenizer.nextToken().toDouble()
            LatLng(lat, lng)
        }

        return latLng!!
    }
}
