/*
 * Describes a GraphQL query that fetches one rental listing by its ID through the generic node
 * field. A caller builds it with the id, and serializeVariables writes that id into the request.
 * The client sends document() or id(), then decodes the reply with adapter() into Data. Data nests
 * Node, then OnRentalListing, which carries three fragment models read from the same JSON object.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.FetchRentalListingDetailsQuery_ResponseAdapter
import com.melmefen.apollokotlin.adapter.FetchRentalListingDetailsQuery_VariablesAdapter
import com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag
import com.melmefen.apollokotlin.fragment.RentalFullAddressFrag
import com.melmefen.apollokotlin.fragment.RentalListingFragDetailed

data class FetchRentalListingDetailsQuery(
  val id: String
) : Query<FetchRentalListingDetailsQuery.Data> {
  /**
   * Returns the fixed OPERATION_ID string and never looks at the id variable, so every instance
   * reports the same value.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Marks the response root as the schema's Query type under the data key; the two mutations in
   * this package use Mutation here instead.
   */
  override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Query").build()).build()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    // Passes this to the variables adapter so it can read the id property and write it as the $id
    // variable in OPERATION_DOCUMENT.
    FetchRentalListingDetailsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = FetchRentalListingDetailsQuery_ResponseAdapter.Data.obj()

  data class Data(
    val node: Node?
  ) : Query.Data

  /**
   * onRentalListing is null when the returned node is not a RentalListing, because its fields come
   * from an inline fragment on that type; node in Data is itself null when the reply holds no node
   * for the id.
   */
  data class Node(
    val __typename: String,
    val onRentalListing: OnRentalListing?
  )

  /**
   * All three fragment models are non-null and read from the same JSON object, so a RentalListing
   * reply must include every field the three fragments select.
   */
  data class OnRentalListing(
    val __typename: String,
    val rentalListingFragDetailed: RentalListingFragDetailed,
    val rentalFloorPlansFrag: RentalFloorPlansFrag,
    val rentalFullAddressFrag: RentalFullAddressFrag
  )

  companion object {
    /**
     * The text must define every fragment it spreads, including RentalFloorPlansFragFullInfo,
     * which is reached only through RentalListingFragDetailed; dropping any definition makes the
     * document invalid GraphQL.
     */
    val OPERATION_DOCUMENT: String
      get() = "query FetchRentalListingDetails(\$id: ID!) { node(id: \$id) { __typename ... on RentalListing { __typename ...RentalListingFragDetailed ...RentalFloorPlansFrag ...RentalFullAddressFrag } } }  fragment RentalFloorPlansFragFullInfo on RentalListing { floorPlans { beds baths rent size availability number description continuousSize tours { name created description type refId } images { scales } } }  fragment RentalListingFragDetailed on RentalListing { __typename amenities categories contact { name phoneNumber email } description { plain rich richType } furnished frontImage: image { scales } imagesList: images { scales } leaseTerm openHousePeriods { start end description } parkingSpots parkingType petOptions promotions { title description { plain rich richType } } sizeRange summary termTypes modified building { yearBuilt yearRenovated clearanceHeight class size stories } bathsRange bedsRange created highlightStatus id listingType location name path rentRange type ...RentalFloorPlansFragFullInfo }  fragment RentalFloorPlansFrag on RentalListing { floorPlans { beds baths rent size availability } }  fragment RentalFullAddressFrag on RentalListing { address { city { id name path regionCode } neighbourhood { name path } postalCode street cityName regionCode } }"

    const val OPERATION_ID: String =
        "87fc72f50a60dd01374d71562bc337d59ece5a1d99c6c0f4a280fa655a426714"

    const val OPERATION_NAME: String = "FetchRentalListingDetails"
  }
}
