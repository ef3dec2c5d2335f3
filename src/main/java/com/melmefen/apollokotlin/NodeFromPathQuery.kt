/*
 * Defines a GraphQL query that fetches one node by its path string and models the response as
 * nested Kotlin data classes. Apollo's runtime reads document() for the query text, calls
 * serializeVariables to write the single path variable, and uses adapter() to parse the JSON
 * response into Data. The returned node always carries __typename and id, plus three nullable
 * parts for city, neighbourhood and rental listing, which follow the three inline fragments in the
 * query text. The rental listing part also embeds three named fragment classes.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.NodeFromPathQuery_ResponseAdapter
import com.melmefen.apollokotlin.adapter.NodeFromPathQuery_VariablesAdapter
import com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag
import com.melmefen.apollokotlin.fragment.RentalFullAddressFrag
import com.melmefen.apollokotlin.fragment.RentalListingFragDetailed
import com.melmefen.apollokotlin.type.BuildingClass
import com.melmefen.apollokotlin.type.Category
import com.melmefen.apollokotlin.type.FurnishedOption
import com.melmefen.apollokotlin.type.LeaseTermOption
import com.melmefen.apollokotlin.type.ParkingType
import com.melmefen.apollokotlin.type.PetOption
import com.melmefen.apollokotlin.type.RichTextType
import com.melmefen.apollokotlin.type.TermType
import com.melmefen.apollokotlin.type.TourType
import com.melmefen.models.graphql.ImageScale

/**
 * path is the only variable, so as a data class two queries with the same path compare equal.
 */
data class NodeFromPathQuery(val path: String) : Query<NodeFromPathQuery.Data> {
  /**
   * Returns a constant identifier that does not depend on path, so every instance reports the same
   * id.
   */
  override fun id(): String = "3c35059dcbae658fe9ef4b6346d8e8e82528d48bd3e570fe7edf14ea23c521e7"

  override fun name(): String = "nodeFromPath"

  /**
   * Describes the root as a field named data of object type Query, built without any selections or
   * arguments.
   */
  override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Query").build()).build()

  override fun document(): String = OPERATION_DOCUMENT

  /**
   * obj() wraps the generated response adapter so that it reads the response as a JSON object
   * before mapping it into Data.
   */
  override fun adapter(): Adapter<Data> = NodeFromPathQuery_ResponseAdapter.Data.obj()

  /**
   * The variables adapter reads path from this instance, so the written variable always matches
   * the query's own property.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    NodeFromPathQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * nodeFromPath is nullable, so a null in the response field is passed through rather than
   * treated as an error.
   */
  data class Data(
    val nodeFromPath: NodeFromPath?
  ) : Query.Data

  /**
   * __typename names the concrete type returned.
   */
  data class NodeFromPath(
    val __typename: String,
    val id: String,
    val onCity: OnCity?,
    val onNeighbourhood: OnNeighbourhood?,
    val onRentalListing: OnRentalListing?
  )

  /**
   * In the query text, cityName and cityLocation are aliases of name and location, which keeps
   * them apart from the Neighbourhood fields. The location is typed Any because it is a custom
   * scalar with no mapped Kotlin type.
   */
  data class OnCity(
    val cityName: String,
    val path: String?,
    val regionCode: String,
    val cityLocation: Any
  )

  /**
   * neighborhoodName and neighbourhoodLocation are aliases of name and location in the query text.
   */
  data class OnNeighbourhood(
    val city: City,
    val neighborhoodName: String,
    val path: String?,
    val regionCode: String,
    val neighbourhoodLocation: Any
  )

  data class City(
    val name: String,
    val path: String?
  )

  /**
   * The three fragment properties are non-null because their fragments are spread on RentalListing
   * without conditions, so they apply whenever this type matches. Fields typed Any hold custom
   * scalars.
   */
  data class OnRentalListing(
    val __typename: String,
    val amenities: List<Any>?,
    val categories: List<Category>?,
    val contact: Contact,
    val description: Description,
    val furnished: FurnishedOption?,
    val frontImage: FrontImage?,
    val images: List<Image>?,
    val leaseTerm: LeaseTermOption?,
    val openHousePeriods: List<OpenHousePeriod>?,
    val parkingSpots: Int?,
    val parkingType: ParkingType?,
    val petOptions: List<PetOption>?,
    val promotions: List<Promotion>?,
    val sizeRange: List<Any>?,
    val sourceLevel: Int?,
    val summary: String,
    val tagLine: String?,
    val tags: List<Any>?,
    val termTypes: List<TermType>?,
    val modified: Any?,
    val tours: List<Tour>?,
    val building: Building?,
    val rentalListingFragDetailed: RentalListingFragDetailed,
    val rentalFloorPlansFrag: RentalFloorPlansFrag,
    val rentalFullAddressFrag: RentalFullAddressFrag
  )

  data class Contact(
    val name: String?,
    val phoneNumber: Any?,
    val email: Any?
  )

  /**
   * Holds the listing's own description; Description1 has the same shape for promotions.
   */
  data class Description(
    val plain: String?,
    val rich: String?,
    val richType: RichTextType
  )

  /**
   * Filled from the image field, which the query aliases as frontImage.
   */
  data class FrontImage(
    val scales: List<ImageScale>?
  )

  data class Image(
    val scales: List<ImageScale>?
  )

  /**
   * start and end are required custom scalars, while the description may be absent.
   */
  data class OpenHousePeriod(
    val start: Any,
    val end: Any,
    val description: String?
  )

  data class Promotion(
    val title: String,
    val description: Description1?
  )

  /**
   * Kept as a separate class from Description because it comes from the promotion's description
   * selection.
   */
  data class Description1(
    val plain: String?,
    val rich: String?,
    val richType: RichTextType
  )

  data class Tour(
    val created: Any?,
    val description: String?,
    val name: String?,
    val refId: String?,
    val type: TourType?
  )

  /**
   * class is backquoted because it is a Kotlin keyword.
   */
  data class Building(
    val yearBuilt: Int?,
    val yearRenovated: Int?,
    val clearanceHeight: Double?,
    val `class`: BuildingClass?,
    val size: Any?,
    val stories: Int?
  )

  companion object {
    // The getter returns the literal text on each access. The text defines every fragment it uses,
    // including RentalFloorPlansFragFullInfo, which is only spread inside
    // RentalListingFragDetailed and has no class here.
    val OPERATION_DOCUMENT: String
      get() = "query nodeFromPath(\$path: String!) { nodeFromPath(path: \$path) { __typename id ... on City { cityName: name path regionCode cityLocation: location } ... on Neighbourhood { city { name path } neighborhoodName: name path regionCode neighbourhoodLocation: location } ... on RentalListing { __typename ...RentalListingFragDetailed ...RentalFloorPlansFrag ...RentalFullAddressFrag amenities categories contact { name phoneNumber email } description { plain rich richType } furnished frontImage: image { scales } images { scales } leaseTerm openHousePeriods { start end description } parkingSpots parkingType petOptions promotions { title description { plain rich richType } } sizeRange sourceLevel summary tagLine tags termTypes modified tours { created description name refId type } building { yearBuilt yearRenovated clearanceHeight class size stories } } } }  fragment RentalFloorPlansFragFullInfo on RentalListing { floorPlans { beds baths rent size availability number description continuousSize tours { name created description type refId } images { scales } } }  fragment RentalListingFragDetailed on RentalListing { __typename amenities categories contact { name phoneNumber email } description { plain rich richType } furnished frontImage: image { scales } imagesList: images { scales } leaseTerm openHousePeriods { start end description } parkingSpots parkingType petOptions promotions { title description { plain rich richType } } sizeRange summary termTypes modified building { yearBuilt yearRenovated clearanceHeight class size stories } bathsRange bedsRange created highlightStatus id listingType location name path rentRange type ...RentalFloorPlansFragFullInfo }  fragment RentalFloorPlansFrag on RentalListing { floorPlans { beds baths rent size availability } }  fragment RentalFullAddressFrag on RentalListing { address { city { id name path regionCode } neighbourhood { name path } postalCode street cityName regionCode } }"
  }
}
