/*
 * Describes one GraphQL query that searches rental listings for a place, with an optional filter
 * set, sort order and result limit, for the Apollo Kotlin runtime to send and parse. The
 * constructor arguments become the operation variables, and serializeVariables writes them through
 * the variables adapter. adapter() turns the response JSON into the nested Data, RentalListings,
 * Edge and Node classes. Each Node holds three fragment views of the same listing beside its
 * __typename.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.`SearchListingsWithFilterQuery_ResponseAdapter$Data`
import com.melmefen.apollokotlin.adapter.SearchListingsWithFilterQuery_VariablesAdapter
import com.melmefen.apollokotlin.fragment.RentalFullAddressFrag
import com.melmefen.apollokotlin.fragment.RentalImageFrag
import com.melmefen.apollokotlin.fragment.RentalListingFrag
import com.melmefen.apollokotlin.type.PlaceInput
import com.melmefen.apollokotlin.type.RentalListingsConnectionFilterSet
import com.melmefen.apollokotlin.type.SortType

data class SearchListingsWithFilterQuery(
  val place: PlaceInput,
  val filters: Optional<RentalListingsConnectionFilterSet?> = Optional.Absent,
  val sortType: Optional<SortType?> = Optional.Absent,
  val last: Optional<Int?> = Optional.Absent
) : Query<SearchListingsWithFilterQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Describes the response root as a field named data of object type Query.
   */
  override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Query").build()).build()

  /**
   * obj() wraps the generated object adapter so it can read and write the whole Data tree.
   */
  override fun adapter(): Adapter<Data> = `SearchListingsWithFilterQuery_ResponseAdapter$Data`.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Passes this instance, so the adapter reads place and the three Optional fields straight from
    // the constructor values.
    SearchListingsWithFilterQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  data class Data(
    val rentalListings: RentalListings
  ) : Query.Data

  data class RentalListings(
    val edges: List<Edge>
  )

  data class Edge(
    val node: Node
  )

  /**
   * All three fragments are read from the same node object. Because RentalListingFrag spreads
   * RentalFloorPlansFrag, the document must carry all four fragment definitions.
   */
  data class Node(
    val __typename: String,
    val rentalListingFrag: RentalListingFrag,
    val rentalFullAddressFrag: RentalFullAddressFrag,
    val rentalImageFrag: RentalImageFrag
  )

  companion object {
    /**
     * Fixed constant returned by id(), so every instance of this query reports the same
     * identifier.
     */
    const val OPERATION_ID: String =
        "a6fdd6ac205b77f5c0e4ca2258e315d9b22cd181190bb35174db4eaee2ea1def"

    /**
     * Holds the operation and its fragment definitions as one string. RentalImageFrag aliases
     * images as listingPhotos, so the parsed fragment sees that key rather than images.
     */
    val OPERATION_DOCUMENT: String
      get() = "query SearchListingsWithFilter(\$place: PlaceInput!, \$filters: RentalListingsConnectionFilterSet, \$sortType: SortType = relevant , \$last: PositiveInt) { rentalListings(place: \$place, filters: \$filters, sortType: \$sortType, last: \$last) { edges { node { __typename ...RentalListingFrag ...RentalFullAddressFrag ...RentalImageFrag } } } }  fragment RentalFloorPlansFrag on RentalListing { floorPlans { beds baths rent size availability } }  fragment RentalListingFrag on RentalListing { __typename bathsRange bedsRange created highlightStatus id petOptions listingType location modified name path rentRange sizeRange type description { plain rich } ...RentalFloorPlansFrag }  fragment RentalFullAddressFrag on RentalListing { address { city { id name path regionCode } neighbourhood { name path } postalCode street cityName regionCode } }  fragment RentalImageFrag on RentalListing { image { scales } listingPhotos: images { scales } }"

    const val OPERATION_NAME: String = "SearchListingsWithFilter"
  }
}
