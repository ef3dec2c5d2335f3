/*
 * Builds a GraphQL typeahead query around one search string and describes its typed result. The
 * query object takes its id, document text and name from the companion constants. It passes itself
 * to AutoCompleteQuery_VariablesAdapter when serializing variables, and it gives response parsing
 * to AutoCompleteQuery_ResponseAdapter_Data. The nested classes mirror the selection set: Data
 * holds a list of Typeahead, each holding a Node whose nullable On* properties carry the fields of
 * the matching inline fragment. Each class defines equals and hashCode over all its properties, so
 * parsed results compare by content.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.AutoCompleteQuery_ResponseAdapter_Data
import com.melmefen.apollokotlin.adapter.AutoCompleteQuery_VariablesAdapter
import com.melmefen.apollokotlin.type.RentalListingType

/**
 * The only state is the search string that fills the document's $value variable, and equals,
 * hashCode and toString use it alone, so two queries built from the same string are
 * interchangeable.
 */
class AutoCompleteQuery(
  public val value: String,
) : Query<AutoCompleteQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  /**
   * Describes the root of the response as a field named data whose GraphQL type is Query; the type
   * is built on each call with nothing but its name.
   */
  public override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Query").build()).build()

  /**
   * Passes the whole query rather than just value, so the variables adapter decides how the
   * String! variable is written.
   */
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit {
    AutoCompleteQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the data adapter as the adapter for the response's data object.
   */
  public override fun adapter(): Adapter<Data> = AutoCompleteQuery_ResponseAdapter_Data.obj()

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is AutoCompleteQuery) return false
    if (value != other.value) return false
    return true
  }

  public override fun hashCode(): Int = value.hashCode()

  public override fun toString(): String = "AutoCompleteQuery(value=$value)"

  /**
   * Top-level result: typeahead may be null or empty, and list equality compares elements in order
   * through Typeahead.equals.
   */
  public class Data(
    public val typeahead: List<Typeahead>?,
  ) : Query.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is Data) return false
      if (typeahead != other.typeahead) return false
      return true
    }

    /**
     * For a null typeahead this uses Kotlin's Any?.hashCode extension, which returns 0 instead of
     * throwing.
     */
    public override fun hashCode(): Int = typeahead.hashCode()

    public override fun toString(): String = "Data(typeahead=$typeahead)"
  }

  /**
   * nodeType and node are both non-null, so a parsed Typeahead always has a Node.
   */
  public class Typeahead(
    public val nodeType: String,
    public val node: Node,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is Typeahead) return false
      if (nodeType != other.nodeType) return false
      if (node != other.node) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = nodeType.hashCode()
      // With a nodeType hash of 5 and a node hash of 7 the result is 31*5+7 = 162.
      result = 31 * result + node.hashCode()
      return result
    }

    public override fun toString(): String = "Typeahead(nodeType=$nodeType, node=$node)"
  }

  /**
   * __typename and id are always present. onCity, onNeighbourhood and onRentalListing hold the
   * fields of the ... on City, ... on Neighbourhood and ... on RentalListing fragments. All three
   * are nullable, so callers check them, or __typename, to learn which kind of node they hold.
   */
  public class Node(
    public val __typename: String,
    public val id: String,
    public val onCity: OnCity?,
    public val onNeighbourhood: OnNeighbourhood?,
    public val onRentalListing: OnRentalListing?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is Node) return false
      if (__typename != other.__typename) return false
      if (id != other.id) return false
      if (onCity != other.onCity) return false
      if (onNeighbourhood != other.onNeighbourhood) return false
      if (onRentalListing != other.onRentalListing) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + id.hashCode()
      result = 31 * result + (onCity?.hashCode() ?: 0)
      result = 31 * result + (onNeighbourhood?.hashCode() ?: 0)
      // Each null fragment adds 0 after the multiply, so if r is the value after the onCity step
      // and both later fragments are null, the result is 31*(31*r+0)+0 = 961*r.
      result = 31 * result + (onRentalListing?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String =
        "Node(__typename=$__typename, id=$id, onCity=$onCity, onNeighbourhood=$onNeighbourhood, onRentalListing=$onRentalListing)"
  }

  /**
   * cityName and cityLocation are the document's aliases for name and location inside the City
   * fragment. cityLocation is typed Any, so equality and hashing rely on whatever object the
   * response adapter stores there.
   */
  public class OnCity(
    public val cityName: String,
    public val path: String?,
    public val regionCode: String,
    public val cityLocation: Any,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is OnCity) return false
      if (cityName != other.cityName) return false
      if (path != other.path) return false
      if (regionCode != other.regionCode) return false
      if (cityLocation != other.cityLocation) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = cityName.hashCode()
      result = 31 * result + (path?.hashCode() ?: 0)
      result = 31 * result + regionCode.hashCode()
      result = 31 * result + cityLocation.hashCode()
      return result
    }

    public override fun toString(): String =
        "OnCity(cityName=$cityName, path=$path, regionCode=$regionCode, cityLocation=$cityLocation)"
  }

  /**
   * neighborhoodName and neighbourhoodLocation alias name and location in the Neighbourhood
   * fragment, and city holds the nested city { name path } selection.
   */
  public class OnNeighbourhood(
    public val city: City,
    public val neighborhoodName: String,
    public val path: String?,
    public val regionCode: String,
    public val neighbourhoodLocation: Any,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is OnNeighbourhood) return false
      if (city != other.city) return false
      if (neighborhoodName != other.neighborhoodName) return false
      if (path != other.path) return false
      if (regionCode != other.regionCode) return false
      if (neighbourhoodLocation != other.neighbourhoodLocation) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = city.hashCode()
      result = 31 * result + neighborhoodName.hashCode()
      result = 31 * result + (path?.hashCode() ?: 0)
      result = 31 * result + regionCode.hashCode()
      result = 31 * result + neighbourhoodLocation.hashCode()
      return result
    }

    public override fun toString(): String =
        "OnNeighbourhood(city=$city, neighborhoodName=$neighborhoodName, path=$path, regionCode=$regionCode, neighbourhoodLocation=$neighbourhoodLocation)"
  }

  /**
   * Holds the city { name path } selection under Neighbourhood. The same selection under
   * RentalListing.address uses City1, and since equals checks the class, a City never equals a
   * City1 with the same name and path.
   */
  public class City(
    public val name: String,
    public val path: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is City) return false
      if (name != other.name) return false
      if (path != other.path) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = name.hashCode()
      result = 31 * result + (path?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String = "City(name=$name, path=$path)"
  }

  /**
   * id repeats the Node's id because the RentalListing fragment selects it again.
   * rentalListingLocation may be null, unlike the location aliases of the other two fragments.
   */
  public class OnRentalListing(
    public val id: String,
    public val type: RentalListingType,
    public val listingName: String?,
    public val address: Address,
    public val rentalListingLocation: Any?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is OnRentalListing) return false
      if (id != other.id) return false
      if (type != other.type) return false
      if (listingName != other.listingName) return false
      if (address != other.address) return false
      if (rentalListingLocation != other.rentalListingLocation) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = id.hashCode()
      result = 31 * result + type.hashCode()
      result = 31 * result + (listingName?.hashCode() ?: 0)
      result = 31 * result + address.hashCode()
      result = 31 * result + (rentalListingLocation?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String =
        "OnRentalListing(id=$id, type=$type, listingName=$listingName, address=$address, rentalListingLocation=$rentalListingLocation)"
  }

  public class Address(
    public val city: City1,
    public val regionCode: String,
    public val street: String,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is Address) return false
      if (city != other.city) return false
      if (regionCode != other.regionCode) return false
      if (street != other.street) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = city.hashCode()
      result = 31 * result + regionCode.hashCode()
      result = 31 * result + street.hashCode()
      return result
    }

    public override fun toString(): String = "Address(city=$city, regionCode=$regionCode, street=$street)"
  }

  /**
   * Same shape and hashing as City but a distinct type, so code written for City cannot accept it.
   */
  public class City1(
    public val name: String,
    public val path: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is City1) return false
      if (name != other.name) return false
      if (path != other.path) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = name.hashCode()
      result = 31 * result + (path?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String = "City1(name=$name, path=$path)"
  }

  public companion object {
    /**
     * Returned by id(); it is fixed and does not depend on value.
     */
    public const val OPERATION_ID: String =
        "662704bce0b245ccf785e791c33316df72ab4fdb56a5f7c6ed6ea9f8b9ca1627"

    /**
     * ${'$'} emits a literal dollar sign, because a bare $value would be Kotlin string
     * interpolation. The aliases and fragments in this text must stay in step with the nested
     * classes' properties.
     */
    public val OPERATION_DOCUMENT: String
      get() =
        "query AutoComplete(${'$'}value: String!) { typeahead(value: ${'$'}value) { nodeType node { __typename id ... on City { cityName: name path regionCode cityLocation: location } ... on Neighbourhood { city { name path } neighborhoodName: name path regionCode neighbourhoodLocation: location } ... on RentalListing { id type listingName: name address { city { name path } regionCode street } rentalListingLocation: location } } } }"

    /**
     * Returned by name(); it matches the name after the query keyword in the document.
     */
    public const val OPERATION_NAME: String = "AutoComplete"
  }
}
