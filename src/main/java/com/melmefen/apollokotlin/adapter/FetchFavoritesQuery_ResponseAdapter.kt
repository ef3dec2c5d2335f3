/*
 * Converts the JSON response of FetchFavoritesQuery into its Kotlin model and back, with one
 * nested adapter object per level. Data holds the nodes list. Each Node reads __typename and, when
 * that names RentalListing, hands the same object to OnRentalListing, which reads its own fields,
 * an optional Image and four fragment models. Node objects are parsed with obj(true), which
 * buffers each one so the adapters below can rewind and read the same fields again. Writing
 * mirrors reading, walking the same adapters from Data downward.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes
import com.melmefen.apollokotlin.FetchFavoritesQuery
import com.melmefen.apollokotlin.fragment.RentalFloorPlansFragFullInfoImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.RentalFullAddressFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.RentalImageFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.RentalListingFragDetailedImpl_ResponseAdapter
import com.melmefen.models.graphql.ImageScale
import com.melmefen.models.graphql.adapters.GraphqlAdapters

public object FetchFavoritesQuery_ResponseAdapter {
  public object Data : Adapter<FetchFavoritesQuery.Data> {
    /**
     * Field names matched by selectName; a name's position in this list is the branch taken in
     * fromJson.
     */
    public val RESPONSE_NAMES: List<String> = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchFavoritesQuery.Data {
      var _nodes: List<FetchFavoritesQuery.Node?>? = null

      // selectName gives the index of the next listed field and any other result ends the loop, so
      // a missing nodes field leaves nodes null instead of failing.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Read as a nullable list of nullable, buffered nodes: [{...}, null] gives a two-element
          // list whose second entry is null.
          0 -> _nodes = Node.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return FetchFavoritesQuery.Data(
        nodes = _nodes
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FetchFavoritesQuery.Data) {
      writer.name("nodes")
      // Uses the same adapter chain as fromJson, so a null nodes list or a null entry is written
      // back as JSON null.
      Node.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
  }

  public object Node : Adapter<FetchFavoritesQuery.Node> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Reads in two passes: first only __typename to pick the concrete type, then, after a rewind,
     * the full inline fragment.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchFavoritesQuery.Node {
      var _typename: String? = null
      var onRentalListing: FetchFavoritesQuery.OnRentalListing? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A node without __typename cannot be matched to a type, so parsing stops here with an
      // exception.
      val __typename = _typename ?: throw IllegalStateException("__typename was not found")
      // Only parse the inline fragment when the concrete type matches
      if (possibleTypes("RentalListing").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // The first pass consumed only __typename, so rewinding to the start of the buffered
        // object lets OnRentalListing read the whole object again; any other typename skips this
        // block and leaves onRentalListing null.
        reader.rewind()
        onRentalListing = OnRentalListing.fromJson(reader, customScalarAdapters)
      }

      return FetchFavoritesQuery.Node(
        __typename = __typename,
        onRentalListing = onRentalListing
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FetchFavoritesQuery.Node) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The inline fragment's fields are written into the same JSON object as __typename, and only
      // when the node was parsed as a RentalListing.
      if (value.onRentalListing != null) {
        OnRentalListing.toJson(writer, customScalarAdapters, value.onRentalListing)
      }
    }
  }

  public object OnRentalListing : Adapter<FetchFavoritesQuery.OnRentalListing> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename", "image")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchFavoritesQuery.OnRentalListing {
      var _typename: String? = null
      var image: FetchFavoritesQuery.Image? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // Image sits inside a node that is already buffered and reads no fragments, so it is
          // parsed with plain obj() and never rewound.
          1 -> image = Image.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Each fragment adapter reads from the start of the same object, so the reader is rewound
      // before every one; the fragments may select fields that this selection and the other
      // fragments also read.
      reader.rewind()
      val rentalListingFragDetailed = RentalListingFragDetailedImpl_ResponseAdapter.RentalListingFragDetailed.fromJson(reader, customScalarAdapters)
      reader.rewind()
      val rentalFloorPlansFragFullInfo = RentalFloorPlansFragFullInfoImpl_ResponseAdapter.RentalFloorPlansFragFullInfo.fromJson(reader, customScalarAdapters)
      reader.rewind()
      val rentalFullAddressFrag = RentalFullAddressFragImpl_ResponseAdapter.RentalFullAddressFrag.fromJson(reader, customScalarAdapters)
      reader.rewind()
      val rentalImageFrag = RentalImageFragImpl_ResponseAdapter.RentalImageFrag.fromJson(reader, customScalarAdapters)
      // __typename is asserted non-null; when this is reached through Node, __typename was already
      // read from this object.
      return FetchFavoritesQuery.OnRentalListing(
        __typename = _typename!!,
        image = image,
        rentalListingFragDetailed = rentalListingFragDetailed,
        rentalFloorPlansFragFullInfo = rentalFloorPlansFragFullInfo,
        rentalFullAddressFrag = rentalFullAddressFrag,
        rentalImageFrag = rentalImageFrag
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FetchFavoritesQuery.OnRentalListing) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("image")
      Image.obj().nullable().toJson(writer, customScalarAdapters, value.image)
      // Fragment fields follow image in the same object, in the order the fragments are read.
      RentalListingFragDetailedImpl_ResponseAdapter.RentalListingFragDetailed.toJson(writer, customScalarAdapters, value.rentalListingFragDetailed)
      RentalFloorPlansFragFullInfoImpl_ResponseAdapter.RentalFloorPlansFragFullInfo.toJson(writer, customScalarAdapters, value.rentalFloorPlansFragFullInfo)
      RentalFullAddressFragImpl_ResponseAdapter.RentalFullAddressFrag.toJson(writer, customScalarAdapters, value.rentalFullAddressFrag)
      RentalImageFragImpl_ResponseAdapter.RentalImageFrag.toJson(writer, customScalarAdapters, value.rentalImageFrag)
    }
  }

  public object Image : Adapter<FetchFavoritesQuery.Image> {
    public val RESPONSE_NAMES: List<String> = listOf("caption", "tags", "scales")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchFavoritesQuery.Image {
      var caption: String? = null
      var tags: List<Any>? = null
      var scales: List<ImageScale>? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> caption = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // tags keep whatever JSON values appear, through AnyAdapter, while scales go through
          // imageScaleAdapter into ImageScale values; each list is null when its field is absent
          // or null.
          1 -> tags = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          2 -> scales = GraphqlAdapters.imageScaleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return FetchFavoritesQuery.Image(
        caption = caption,
        tags = tags,
        scales = scales
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FetchFavoritesQuery.Image) {
      writer.name("caption")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.caption)
      writer.name("tags")
      AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tags)
      writer.name("scales")
      GraphqlAdapters.imageScaleAdapter.list().nullable().toJson(writer, customScalarAdapters, value.scales)
    }
  }
}
