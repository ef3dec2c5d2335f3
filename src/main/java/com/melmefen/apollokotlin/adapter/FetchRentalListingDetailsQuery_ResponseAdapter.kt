/*
 * Converts the JSON response of FetchRentalListingDetailsQuery into its Kotlin model and back.
 * Data reads a single nullable node, buffered with obj(true). Node reads __typename and, when it
 * names RentalListing, rewinds and passes the same object to OnRentalListing, which builds three
 * fragment models from repeated passes over that object. toJson walks the same chain, writing
 * __typename and then each fragment's fields into one object.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes
import com.melmefen.apollokotlin.FetchRentalListingDetailsQuery
import com.melmefen.apollokotlin.fragment.RentalFloorPlansFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.RentalFullAddressFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.RentalListingFragDetailedImpl_ResponseAdapter

public object FetchRentalListingDetailsQuery_ResponseAdapter {
  public object Data : Adapter<FetchRentalListingDetailsQuery.Data> {
    public val RESPONSE_NAMES: List<String> = listOf("node")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchRentalListingDetailsQuery.Data {
      var _node: FetchRentalListingDetailsQuery.Node? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A missing or null node field yields a Data whose node is null; an object that is
          // present is buffered so Node and the fragment adapters below can rewind over it.
          0 -> _node = Node.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return FetchRentalListingDetailsQuery.Data(
        node = _node
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FetchRentalListingDetailsQuery.Data) {
      writer.name("node")
      Node.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
    }
  }

  public object Node : Adapter<FetchRentalListingDetailsQuery.Node> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchRentalListingDetailsQuery.Node {
      var _typename: String? = null
      var onRentalListing: FetchRentalListingDetailsQuery.OnRentalListing? = null

      // Only __typename is selected here; the object's other fields are left for the rewound
      // passes below.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Without __typename the node's type cannot be decided, so an exception is thrown instead.
      val __typename = _typename ?: throw IllegalStateException("__typename was not found")
      // Only parse the inline fragment when the concrete type matches
      if (possibleTypes("RentalListing").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // For a typename other than RentalListing this block is skipped, and the result carries
        // only __typename.
        reader.rewind()
        onRentalListing = OnRentalListing.fromJson(reader, customScalarAdapters)
      }

      return FetchRentalListingDetailsQuery.Node(
        __typename = __typename,
        onRentalListing = onRentalListing
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FetchRentalListingDetailsQuery.Node) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // A null onRentalListing writes nothing more, so the JSON object holds just __typename.
      if (value.onRentalListing != null) {
        OnRentalListing.toJson(writer, customScalarAdapters, value.onRentalListing)
      }
    }
  }

  public object OnRentalListing : Adapter<FetchRentalListingDetailsQuery.OnRentalListing> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchRentalListingDetailsQuery.OnRentalListing {
      var _typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // There is one rewind before each fragment because each fragment adapter starts reading at
      // the beginning of the object; without it, that fragment would start where the previous pass
      // ended.
      reader.rewind()
      val rentalListingFragDetailed = RentalListingFragDetailedImpl_ResponseAdapter.RentalListingFragDetailed.fromJson(reader, customScalarAdapters)
      reader.rewind()
      val rentalFloorPlansFrag = RentalFloorPlansFragImpl_ResponseAdapter.RentalFloorPlansFrag.fromJson(reader, customScalarAdapters)
      reader.rewind()
      val rentalFullAddressFrag = RentalFullAddressFragImpl_ResponseAdapter.RentalFullAddressFrag.fromJson(reader, customScalarAdapters)
      // __typename is asserted non-null and throws if the field was absent; on the path through
      // Node it has already been found.
      return FetchRentalListingDetailsQuery.OnRentalListing(
        __typename = _typename!!,
        rentalListingFragDetailed = rentalListingFragDetailed,
        rentalFloorPlansFrag = rentalFloorPlansFrag,
        rentalFullAddressFrag = rentalFullAddressFrag
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FetchRentalListingDetailsQuery.OnRentalListing) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Each fragment adapter appends its own fields to the object opened by the caller, in the
      // same order in which the fragments are read.
      RentalListingFragDetailedImpl_ResponseAdapter.RentalListingFragDetailed.toJson(writer, customScalarAdapters, value.rentalListingFragDetailed)
      RentalFloorPlansFragImpl_ResponseAdapter.RentalFloorPlansFrag.toJson(writer, customScalarAdapters, value.rentalFloorPlansFrag)
      RentalFullAddressFragImpl_ResponseAdapter.RentalFullAddressFrag.toJson(writer, customScalarAdapters, value.rentalFullAddressFrag)
    }
  }
}
