/*
 * Turns the JSON response of the rental listing map marker query into Kotlin objects, and writes
 * those objects back out as JSON. Parsing starts at Data and goes down the nesting:
 * rentalListings, then meta and the list of edges, then each edge's node, then the node's address,
 * description and image. Each adapter reads its object by asking the reader for the next field in
 * its own name list and keeping the value in a local variable, then builds the result with
 * required fields asserted non-null. Each toJson writes the same fields, in the same order as its
 * name list. Meta differs from the others: it reads from one buffered object several times,
 * rewinding between reads so that its two fragment adapters each see the whole object.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.RentalListingSearchMapMarkersQuery
import com.melmefen.apollokotlin.fragment.FocusFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.MetaFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.type.ListingStatus
import com.melmefen.apollokotlin.type.adapter.ListingStatus_ResponseAdapter
import com.melmefen.models.graphql.ImageScale
import com.melmefen.models.graphql.adapters.GraphqlAdapters

object RentalListingSearchMapMarkersQuery_ResponseAdapter {
  /**
   * Reads and writes a listing address, where postalCode is optional and street, cityName and
   * regionCode are required.
   */
  object Address : Adapter<RentalListingSearchMapMarkersQuery.Address> {
    /**
     * A field's position in this list is the index that selectName returns, so each index in the
     * when below must match its entry here.
     */
    private val ADDRESS_FIELD_NAMES : List<String> = listOf("postalCode", "street", "cityName", "regionCode")
    override fun  fromJson(reader:JsonReader, customScalarAdapters: CustomScalarAdapters):
        RentalListingSearchMapMarkersQuery.Address {
      var postalCode: String? = null
      var street: String? = null
      var cityName_: String? = null
      var regionCode: String? = null
      // Fields are matched by name, so their order in the JSON does not matter; the else branch
      // ends the loop once selectName reports no further field from the list.
      while (true) {
        when (reader.selectName(ADDRESS_FIELD_NAMES)) {
          // postalCode goes through the nullable adapter, so an explicit JSON null leaves it null,
          // the same as when the field is absent.
          0 -> postalCode = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> street = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> cityName_ = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The three required fields are asserted with !!; for example,
      // {"cityName":"b","regionCode":"c"} with no street throws a NullPointerException here, while
      // a missing postalCode simply stays null.
      return RentalListingSearchMapMarkersQuery.Address(
        postalCode = postalCode,
        street = street!!,
        cityName = cityName_!!,
        regionCode = regionCode!!
      )
    }

    override fun  toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RentalListingSearchMapMarkersQuery.Address
    ) {
      // A null postalCode is still written, as a JSON null, so the output always contains all four
      // keys.
      writer.name("postalCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.postalCode)

      writer.name("street")
      StringAdapter.toJson(writer, customScalarAdapters, value.street)

      writer.name("cityName")
      StringAdapter.toJson(writer, customScalarAdapters, value.cityName)

      writer.name("regionCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
    }
  }

  /**
   * The root adapter for the whole response; the response has a single field, which is required.
   */
  object Data : Adapter<RentalListingSearchMapMarkersQuery.Data> {
    private val DATA_FIELD_NAMES : List<String> = listOf("rentalListings")
    override fun  fromJson(reader:JsonReader, customScalarAdapters: CustomScalarAdapters):
        RentalListingSearchMapMarkersQuery.Data {
      var rentalListings: RentalListingSearchMapMarkersQuery.RentalListings? = null
      while (true) {
        when (reader.selectName(DATA_FIELD_NAMES)) {
          // obj() wraps the RentalListings adapter so that it reads the value as a nested JSON
          // object.
          0 -> rentalListings =
              RentalListingSearchMapMarkersQuery_ResponseAdapter.RentalListings.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If rentalListings is missing, the !! here fails, which makes the whole response fail to
      // parse.
      return RentalListingSearchMapMarkersQuery.Data(
        rentalListings = rentalListings!!
      )
    }

    override fun  toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RentalListingSearchMapMarkersQuery.Data
    ) {
      writer.name("rentalListings")
      RentalListingSearchMapMarkersQuery_ResponseAdapter.RentalListings.obj().toJson(writer, customScalarAdapters, value.rentalListings)
    }
  }

  /**
   * Both description forms are optional, so {} parses to Description(null, null) and never fails.
   */
  object Description : Adapter<RentalListingSearchMapMarkersQuery.Description> {
    private val DESCRIPTION_FIELD_NAMES : List<String> = listOf("plain", "rich")
    override fun  fromJson(reader:JsonReader, customScalarAdapters: CustomScalarAdapters):
        RentalListingSearchMapMarkersQuery.Description {
      var plain: String? = null
      var rich: String? = null
      while (true) {
        when (reader.selectName(DESCRIPTION_FIELD_NAMES)) {
          0 -> plain = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> rich = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return RentalListingSearchMapMarkersQuery.Description(
        plain = plain,
        rich = rich
      )
    }

    override fun  toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RentalListingSearchMapMarkersQuery.Description
    ) {
      writer.name("plain")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.plain)

      writer.name("rich")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.rich)
    }
  }

  /**
   * Wraps a single node, following the edges/node list shape used by rentalListings.
   */
  object Edge : Adapter<RentalListingSearchMapMarkersQuery.Edge> {
    private val EDGE_FIELD_NAMES : List<String> = listOf("node")
    override fun  fromJson(reader:JsonReader, customScalarAdapters: CustomScalarAdapters):
        RentalListingSearchMapMarkersQuery.Edge {
      var node: RentalListingSearchMapMarkersQuery.Node? = null
      while (true) {
        when (reader.selectName(EDGE_FIELD_NAMES)) {
          0 -> node =
              RentalListingSearchMapMarkersQuery_ResponseAdapter.Node.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // An edge without a node fails here, because node is required.
      return RentalListingSearchMapMarkersQuery.Edge(
        node = node!!
      )
    }

    override fun  toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RentalListingSearchMapMarkersQuery.Edge
    ) {
      writer.name("node")
      RentalListingSearchMapMarkersQuery_ResponseAdapter.Node.obj().toJson(writer, customScalarAdapters, value.node)
    }
  }

  /**
   * An image whose only field is a nullable list of ImageScale values, each parsed by
   * GraphqlAdapters.imageScaleAdapter.
   */
  object Image : Adapter<RentalListingSearchMapMarkersQuery.Image> {
    private val IMAGE_FIELD_NAMES : List<String> = listOf("scales")
    override fun  fromJson(reader:JsonReader, customScalarAdapters: CustomScalarAdapters):
        RentalListingSearchMapMarkersQuery.Image {
      var scales: List<ImageScale>? = null
      while (true) {
        when (reader.selectName(IMAGE_FIELD_NAMES)) {
          // list().nullable() accepts either a JSON array or null; an empty array gives an empty
          // list, not null.
          0 -> scales =
              GraphqlAdapters.imageScaleAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return RentalListingSearchMapMarkersQuery.Image(
        scales = scales
      )
    }

    override fun  toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RentalListingSearchMapMarkersQuery.Image
    ) {
      writer.name("scales")
      GraphqlAdapters.imageScaleAdapter.list().nullable().toJson(writer,
          customScalarAdapters, value.scales)
    }
  }

  /**
   * Combines __typename with two fragments that are all read from the same JSON object.
   */
  object Meta : Adapter<RentalListingSearchMapMarkersQuery.Meta> {
    private val META_FIELD_NAMES : List<String> = listOf("__typename")
    override fun  fromJson(reader:JsonReader, customScalarAdapters: CustomScalarAdapters):
        RentalListingSearchMapMarkersQuery.Meta {
      var typename: String? = null
      while (true) {
        when (reader.selectName(META_FIELD_NAMES)) {
          // Only __typename is read directly here; every other field is left for the fragment
          // adapters.
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Each fragment reads its fields from the start of the same object
      reader.rewind()
      // This call moves the reader forward through the object, so the next rewind is needed as
      // well.
      val metaFrag = MetaFragImpl_ResponseAdapter.MetaFrag.fromJson(reader, customScalarAdapters)
      // Without this second rewind, FocusFrag would begin where MetaFrag stopped and would not
      // find its fields.
      reader.rewind()
      val focusFrag = FocusFragImpl_ResponseAdapter.FocusFrag.fromJson(reader,
          customScalarAdapters)
      // __typename is the only required field this adapter checks itself; any rules about the
      // fragments' own fields live in their adapters.
      return RentalListingSearchMapMarkersQuery.Meta(
        __typename = typename!!,
        metaFrag = metaFrag,
        focusFrag = focusFrag
      )
    }

    override fun  toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RentalListingSearchMapMarkersQuery.Meta
    ) {
      // No writer.name comes before the fragment calls, so the fragments write their fields into
      // the same object as __typename.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      MetaFragImpl_ResponseAdapter.MetaFrag.toJson(writer, customScalarAdapters,
          value.metaFrag)
      FocusFragImpl_ResponseAdapter.FocusFrag.toJson(writer, customScalarAdapters,
          value.focusFrag)
    }
  }

  object Node : Adapter<RentalListingSearchMapMarkersQuery.Node> {
    /**
     * Nine fields; the when below uses indexes 0 to 8, in this order.
     */
    private val NODE_FIELD_NAMES : List<String> = listOf("address", "highlightStatus", "rentRange",
        "id", "location", "modified", "path", "description", "image")
    override fun  fromJson(reader:JsonReader, customScalarAdapters: CustomScalarAdapters):
        RentalListingSearchMapMarkersQuery.Node {
      var address: RentalListingSearchMapMarkersQuery.Address? = null
      var highlightStatus: ListingStatus? = null
      // A nullable list whose elements may also be null, for example [1200.0, null] or null for
      // the whole list.
      var rentRange: List<Double?>? = null
      var id: String? = null
      // location and modified go through NullableAnyAdapter, so they keep whatever plain JSON
      // value arrives, with no typed model.
      var location: Any? = null
      var modified: Any? = null
      var path: String? = null
      var description: RentalListingSearchMapMarkersQuery.Description? = null
      var image: RentalListingSearchMapMarkersQuery.Image? = null
      while (true) {
        when (reader.selectName(NODE_FIELD_NAMES)) {
          0 -> address =
              RentalListingSearchMapMarkersQuery_ResponseAdapter.Address.obj().fromJson(reader, customScalarAdapters)
          // highlightStatus is converted with ListingStatus_ResponseAdapter; a null value stays
          // null.
          1 -> highlightStatus = ListingStatus_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          2 -> rentRange =
              NullableDoubleAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          3 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> location = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          5 -> modified = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          6 -> path = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          7 -> description =
              RentalListingSearchMapMarkersQuery_ResponseAdapter.Description.obj().fromJson(reader, customScalarAdapters)
          // Of the three nested objects, only image is wrapped with nullable(), so it is the only
          // one that may be absent or null.
          8 -> image =
              RentalListingSearchMapMarkersQuery_ResponseAdapter.Image.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // address, id and description are required: if any of them is missing, the !! throws, and
      // the whole edge and the response fail with it.
      return RentalListingSearchMapMarkersQuery.Node(
        address = address!!,
        highlightStatus = highlightStatus,
        rentRange = rentRange,
        id = id!!,
        location = location,
        modified = modified,
        path = path,
        description = description!!,
        image = image
      )
    }

    override fun  toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RentalListingSearchMapMarkersQuery.Node
    ) {
      // Fields are written in the same order as NODE_FIELD_NAMES, and each one uses the same
      // adapter chain that fromJson uses.
      writer.name("address")
      RentalListingSearchMapMarkersQuery_ResponseAdapter.Address.obj().toJson(writer, customScalarAdapters, value.address)

      writer.name("highlightStatus")
      ListingStatus_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.highlightStatus)

      writer.name("rentRange")
      NullableDoubleAdapter.list().nullable().toJson(writer,
          customScalarAdapters, value.rentRange)

      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("location")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.location)

      writer.name("modified")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.modified)

      writer.name("path")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)

      writer.name("description")
      RentalListingSearchMapMarkersQuery_ResponseAdapter.Description.obj().toJson(writer, customScalarAdapters, value.description)

      writer.name("image")
      RentalListingSearchMapMarkersQuery_ResponseAdapter.Image.obj().nullable().toJson(writer,
          customScalarAdapters, value.image)
    }
  }

  /**
   * The list of results: optional metadata plus a required list of edges.
   */
  object RentalListings : Adapter<RentalListingSearchMapMarkersQuery.RentalListings> {
    private val RENTAL_LISTINGS_FIELD_NAMES : List<String> = listOf("meta", "edges")
    override fun  fromJson(reader:JsonReader, customScalarAdapters: CustomScalarAdapters):
        RentalListingSearchMapMarkersQuery.RentalListings {
      var meta: RentalListingSearchMapMarkersQuery.Meta? = null
      var edges: List<RentalListingSearchMapMarkersQuery.Edge>? = null
      while (true) {
        when (reader.selectName(RENTAL_LISTINGS_FIELD_NAMES)) {
          // obj(true) reads meta as a buffered object, which the rewind calls in the Meta adapter
          // need; nullable() lets meta be null.
          0 -> meta =
              RentalListingSearchMapMarkersQuery_ResponseAdapter.Meta.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // edges must be a JSON array of edge objects; [] gives an empty list, while a missing
          // field fails at the !! below.
          1 ->
              edges =
                  RentalListingSearchMapMarkersQuery_ResponseAdapter.Edge.obj().list().fromJson(reader,
                  customScalarAdapters)
          else -> break
        }
      }
      return RentalListingSearchMapMarkersQuery.RentalListings(
        meta = meta,
        edges = edges!!
      )
    }

    override fun  toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RentalListingSearchMapMarkersQuery.RentalListings
    ) {
      writer.name("meta")
      // obj(true) is used here as well, matching the read side.
      RentalListingSearchMapMarkersQuery_ResponseAdapter.Meta.obj(true).nullable().toJson(writer, customScalarAdapters, value.meta)

      writer.name("edges")
      RentalListingSearchMapMarkersQuery_ResponseAdapter.Edge.obj().list().toJson(writer,
          customScalarAdapters, value.edges)
    }
  }
}
