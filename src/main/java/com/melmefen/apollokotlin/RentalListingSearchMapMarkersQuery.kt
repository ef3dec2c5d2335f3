/*
 * Holds one GraphQL query that fetches rental listings for a required place, with optional paging,
 * filters and sort order. The query object carries the variables, and serializeVariables passes
 * them to a variables adapter. adapter() supplies the response adapter that reads JSON into the
 * nested Data, RentalListings, Edge and Node classes. document() returns the DOCUMENT text, which
 * includes the MetaFrag and FocusFrag fragments. Equality and hashing cover all five variables.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.RentalListingSearchMapMarkersQuery_ResponseAdapter
import com.melmefen.apollokotlin.adapter.RentalListingSearchMapMarkersQuery_VariablesAdapter
import com.melmefen.apollokotlin.fragment.FocusFrag
import com.melmefen.apollokotlin.fragment.MetaFrag
import com.melmefen.apollokotlin.type.ListingStatus
import com.melmefen.apollokotlin.type.PlaceInput
import com.melmefen.apollokotlin.type.RentalListingsConnectionFilterSet
import com.melmefen.apollokotlin.type.SortType
import com.melmefen.models.graphql.ImageScale

/**
 * Only place is required; the other variables default to Optional.Absent, which leaves them unset
 * and is distinct from Optional.Present(null).
 */
@Suppress("ktlint:standard:trailing-comma-on-declaration-site", "ktlint:standard:trailing-comma-on-call-site")
public class RentalListingSearchMapMarkersQuery(
  public val last: Optional<Int?> = Optional.Absent,
  public val first: Optional<Int?> = Optional.Absent,
  public val place: PlaceInput,
  public val filters: Optional<RentalListingsConnectionFilterSet?> = Optional.Absent,
  public val sortType: Optional<SortType?> = Optional.Absent,
) : Query<RentalListingSearchMapMarkersQuery.Data> {
  override fun id(): String = "836cdaadddc2b625d5587d3c13f4c1e8b5aa2884e40967290c6a42cdd0adff44"

  override fun name(): String = "RentalListingSearchMapMarkers"

  /**
   * The root field is named "data" and typed as Query, with no selections attached here.
   */
  override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Query").build()).build()

  override fun document(): String = DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The variables adapter receives the whole query object, so any variable added to the
    // constructor must also be written there.
    RentalListingSearchMapMarkersQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so it reads a JSON object; the nested classes below must match
   * the selections in DOCUMENT.
   */
  override fun adapter(): Adapter<Data> = RentalListingSearchMapMarkersQuery_ResponseAdapter.Data.obj()

  /**
   * Variables are compared as Optional wrappers, so a query with first = Absent is not equal to
   * one with first = Present(null).
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RentalListingSearchMapMarkersQuery) return false

    if (last != other.last) return false
    if (first != other.first) return false
    if (place != other.place) return false
    if (filters != other.filters) return false
    if (sortType != other.sortType) return false

    return true
  }

  /**
   * Combines the same five fields in the same order as equals, each step multiplying by 31, so
   * equal queries always hash alike.
   */
  override fun hashCode(): Int {
    var result = last.hashCode()
    result = 31 * result + first.hashCode()
    result = 31 * result + place.hashCode()
    result = 31 * result + filters.hashCode()
    result = 31 * result + sortType.hashCode()
    return result
  }

  override fun toString(): String = "RentalListingSearchMapMarkersQuery(last=$last, first=$first, place=$place, filters=$filters, sortType=$sortType)"

  public data class Data(
    public val rentalListings: RentalListings,
  ) : Query.Data

  public data class RentalListings(
    public val meta: Meta?,
    public val edges: List<Edge>,
  )

  /**
   * Meta is nullable in RentalListings, but when it is present it carries both fragment views
   * together with the __typename.
   */
  public data class Meta(
    public val __typename: String,
    public val metaFrag: MetaFrag,
    public val focusFrag: FocusFrag,
  )

  public data class Edge(
    public val node: Node,
  )

  /**
   * location and modified arrive as Any?, so callers must cast them. rentRange can be null, and so
   * can any element inside it.
   */
  public data class Node(
    public val address: Address,
    public val highlightStatus: ListingStatus?,
    public val rentRange: List<Double?>?,
    public val id: String,
    public val location: Any?,
    public val modified: Any?,
    public val path: String?,
    public val description: Description,
    public val image: Image?,
  )

  public data class Address(
    public val postalCode: String?,
    public val street: String,
    public val cityName: String,
    public val regionCode: String,
  )

  public data class Description(
    public val plain: String?,
    public val rich: String?,
  )

  public data class Image(
    public val scales: List<ImageScale>?,
  )

  /**
   * Each $ is escaped so that Kotlin does not treat the GraphQL variable names as string
   * templates.
   */
  public companion object {
    /**
     * The GraphQL document of this query, including its fragments.
     */
    public val DOCUMENT: String
      get() = "query RentalListingSearchMapMarkers(\$last: PositiveInt, \$first: PositiveInt, \$place: PlaceInput!, \$filters: RentalListingsConnectionFilterSet, \$sortType: SortType) { rentalListings(last: \$last, first: \$first, place: \$place, filters: \$filters, sortType: \$sortType) { meta { __typename ...MetaFrag ...FocusFrag } edges { node { address { postalCode street cityName regionCode } highlightStatus rentRange id location modified path description { plain rich } image { scales } } } } }  fragment MetaFrag on RentalListingsMeta { totalCount }  fragment FocusFrag on RentalListingsMeta { focusedPlace { __typename ... on City { id boundaries location name regionCode path } ... on Neighbourhood { __typename id boundaries location name path regionCode slug city { id name regionCode path __typename } } } }"
  }
}
