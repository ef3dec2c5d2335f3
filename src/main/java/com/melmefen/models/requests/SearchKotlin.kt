/*
 * Holds the parameters of a search as mutable string fields and exposes them through the
 * GeographyKotlin properties, so a search can be used where a GeographyKotlin is expected. Most
 * fields start as empty strings; sort and level are lateinit but set to empty in init, so reading
 * them before any other assignment does not throw. The centre and boundingBox strings are parsed
 * on every read of coordinates and boundingBoxPoints, so those getters reflect the current field
 * values and throw if the text is not in the expected comma-separated form.
 */
package com.melmefen.models.requests

import com.melmefen.R
import com.melmefen.application.MelmeFen
import com.melmefen.constants.MelmeFenConstants.RESULTS_LIMIT
import com.melmefen.models.graphql.GeographyKotlin
import com.melmefen.models.graphql.ListingKotlin
import com.melmefen.models.graphql.NeighborhoodKotlin
import com.melmefen.models.responses.location.fields.Coordinate
import java.util.StringTokenizer

class SearchKotlin : GeographyKotlin, Cloneable {

    lateinit var level: String

    /**
     * Copies via Object.clone, which is shallow, so the copy shares the same listingKotlin
     * reference as the original.
     */
    public override fun clone(): Any {
        try {
            return super.clone()
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            return this
        }
    }

    var listingKotlin: ListingKotlin? = null

    private var queryMap: HashMap<String, String>? = null

    lateinit var sort: String

    var details = "mid2"

    var page = ""

    var search = ""

    private var startsWith = ""

    var boundingBox = ""

    var centre = ""

    private var radius = ""

    private var objectPath = ""

    init {
        sort = ""
        level = ""
    }

    private var limit: String = RESULTS_LIMIT

    private var suppressPagination = "1"

    var listingLabel: String? = null

    override val displayName: String get() {
        return MelmeFen.getContext().resources.getString(R.string.last_search)
    }

    override val coordinates: Coordinate
        get() {
            // centre is read as two comma-separated numbers, e.g. "43.6,-79.4" gives
            // Coordinate(43.6, -79.4); an empty string gives (0.0, 0.0) and a single value leaves
            // the second at 0.0.
            val tokens = StringTokenizer(centre, ",")

            var first = 0.0
            var second = 0.0

            if (tokens.hasMoreTokens()) {
                first = java.lang.Double.parseDouble(tokens.nextToken())
                if (tokens.hasMoreTokens()) {
                    second = java.lang.Double.parseDouble(tokens.nextToken())
                }
            }
            return Coordinate(first, second)
        }

    override val listing: ListingKotlin? get() {
        return listingKotlin
    }

    override val locationLabel: String? get() {
        return listingLabel
    }

    val boundingBoxPoints: ArrayList<List<String>>?
        get() {
            val boundingBoxPoints = ArrayList<List<String>>()

            // Needs at least four comma-separated values: "1,2,3,4" yields [[1,2],[3,4]], while an
            // empty string yields null rather than an empty list.
            if (boundingBox.isNotEmpty()) {
                val tempBounds = boundingBox.split(",").toTypedArray()
                boundingBoxPoints.add(listOf(tempBounds[0], tempBounds[1]))
                boundingBoxPoints.add(listOf(tempBounds[2], tempBounds[3]))
            } else
                return null

            return boundingBoxPoints
        }

    fun hasSort(): Boolean {
        return sort.isNotEmpty()
    }

    override val neighborhood: NeighborhoodKotlin? get() {
        return null
    }

    override val iconResId: Int get() {
        return(R.drawable.ic_search_history)
    }

    override val formattedCityRegion: String get() {
        return ""
    }

    companion object {

        private val TAG = "Search"
    }
}
