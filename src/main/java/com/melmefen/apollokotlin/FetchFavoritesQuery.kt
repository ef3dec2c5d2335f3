/*
 * Describes a GraphQL query that looks up nodes by a list of IDs. For each node that is a
 * RentalListing, it requests the detailed listing, floor plans, full address and image fragments,
 * plus the image's caption, tags and scales. serializeVariables() hands this instance to
 * FetchFavoritesQuery_VariablesAdapter, which writes the ids variable. adapter() parses the
 * response into Data. Because the class is a data class, its equals() and hashCode() come from
 * ids, so two queries for the same list compare equal.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.FetchFavoritesQuery_ResponseAdapter
import com.melmefen.apollokotlin.adapter.FetchFavoritesQuery_VariablesAdapter
import com.melmefen.apollokotlin.fragment.RentalFloorPlansFragFullInfo
import com.melmefen.apollokotlin.fragment.RentalFullAddressFrag
import com.melmefen.apollokotlin.fragment.RentalImageFrag
import com.melmefen.apollokotlin.fragment.RentalListingFragDetailed
import com.melmefen.models.graphql.ImageScale

/**
 * The query text declares $ids as [ID!]!, so neither the list nor any element may be null, which
 * matches List<String>.
 */
data class FetchFavoritesQuery(
    val ids: List<String>
) : Query<FetchFavoritesQuery.Data> {
    override fun document(): String = queryString()

    override fun id(): String = "876de4a416ba232996eacbc70e1aeab6d1383ccdf9f5f02f6a5bc241d7050415"

    override fun name(): String = "FetchFavorites"

    override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
        name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Query").build()).build()

    override fun adapter(): Adapter<Data> = FetchFavoritesQuery_ResponseAdapter.Data.obj()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The adapter receives the whole query object and reads ids from it.
        FetchFavoritesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    companion object {
        fun queryString(): String {
            // The backslash in \$ids stops Kotlin string templating, so the literal $ids reaches
            // the server. The aliases frontImage, imagesList and listingPhotos rename image and
            // images so these fields don't clash. RentalListingFragDetailed also spreads
            // RentalFloorPlansFragFullInfo, so the same floor-plan fields are requested twice, and
            // GraphQL field merging combines them.
            return "query FetchFavorites(\$ids: [ID!]!) { nodes(ids: \$ids) { __typename ... on RentalListing { __typename ...RentalListingFragDetailed ...RentalFloorPlansFragFullInfo ...RentalFullAddressFrag ...RentalImageFrag image { caption tags scales } } } }  fragment RentalFloorPlansFragFullInfo on RentalListing { floorPlans { beds baths rent size availability number description continuousSize tours { name created description type refId } images { scales } } }  fragment RentalListingFragDetailed on RentalListing { __typename amenities categories contact { name phoneNumber email } description { plain rich richType } furnished frontImage: image { scales } imagesList: images { scales } leaseTerm openHousePeriods { start end description } parkingSpots parkingType petOptions promotions { title description { plain rich richType } } sizeRange summary termTypes modified building { yearBuilt yearRenovated clearanceHeight class size stories } bathsRange bedsRange created highlightStatus id listingType location name path rentRange type ...RentalFloorPlansFragFullInfo }  fragment RentalFullAddressFrag on RentalListing { address { city { id name path regionCode } neighbourhood { name path } postalCode street cityName regionCode } }  fragment RentalImageFrag on RentalListing { image { scales } listingPhotos: images { scales } }"
        }
    }

    /**
     * Both the list and each entry in it may be null, so callers must check at both levels.
     */
    data class Data(
        val nodes: List<Node?>?
    ) : Query.Data

    /**
     * onRentalListing is filled only when the node matches the inline fragment "... on
     * RentalListing"; for any other __typename it is null.
     */
    data class Node(
        val __typename: String,
        val onRentalListing: OnRentalListing?
    )

    /**
     * image comes from the direct selection "image { caption tags scales }". It is separate from
     * the image inside rentalImageFrag, which asks only for scales.
     */
    data class OnRentalListing(
        val __typename: String,
        val image: Image?,
        val rentalListingFragDetailed: RentalListingFragDetailed,
        val rentalFloorPlansFragFullInfo: RentalFloorPlansFragFullInfo,
        val rentalFullAddressFrag: RentalFullAddressFrag,
        val rentalImageFrag: RentalImageFrag
    )

    data class Image(
        val caption: String?,
        val tags: List<Any>?,
        val scales: List<ImageScale>?
    )
}
