/*
 * Builds a SearchListingsWithFilterQuery.Node by reading one buffered JSON object four times. The
 * first pass picks out __typename, and then one pass runs for each of three fragments. The reader
 * must come from obj(true), as the Edge adapter gives, because each rewind returns to the start of
 * that object. Writing goes the other way: __typename first, then each fragment adapter adds its
 * own name/value pairs to the object already open on the writer.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.SearchListingsWithFilterQuery
import com.melmefen.apollokotlin.fragment.RentalFullAddressFrag
import com.melmefen.apollokotlin.fragment.RentalFullAddressFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.RentalImageFrag
import com.melmefen.apollokotlin.fragment.RentalImageFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.RentalListingFrag
import com.melmefen.apollokotlin.fragment.RentalListingFragImpl_ResponseAdapter

public object `SearchListingsWithFilterQuery_ResponseAdapter$Node` : Adapter<SearchListingsWithFilterQuery.Node> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchListingsWithFilterQuery.Node {
    var __typename: String? = null
    while (true) {
          // Only __typename is taken on this pass, and the loop stops at the first result other
          // than 0. The fragment passes then cover the rest of the object.
          when(reader.selectName(RESPONSE_NAMES)) {
            0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
            else -> break
          }
        }
        // Each fragment reads the same buffered object again from its start.
        reader.rewind()
        // Because a rewind comes before each fragment read, one fragment does not depend on how
        // far another consumed the object.
        val rentalListingFrag: RentalListingFrag = RentalListingFragImpl_ResponseAdapter.RentalListingFrag.fromJson(reader, customScalarAdapters)

        reader.rewind()
        val rentalFullAddressFrag: RentalFullAddressFrag = RentalFullAddressFragImpl_ResponseAdapter.RentalFullAddressFrag.fromJson(reader, customScalarAdapters)

        reader.rewind()
        val rentalImageFrag: RentalImageFrag = RentalImageFragImpl_ResponseAdapter.RentalImageFrag.fromJson(reader, customScalarAdapters)
        // A node without __typename fails at the !!. The three fragments are already non-null
        // values from their adapters.
        return SearchListingsWithFilterQuery.Node(
          __typename = __typename!!,
      rentalListingFrag = rentalListingFrag,rentalFullAddressFrag = rentalFullAddressFrag,rentalImageFrag = rentalImageFrag      )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchListingsWithFilterQuery.Node,
  ) {
    // No object is opened here. __typename and every fragment's fields go into the one object the
    // caller opened, giving the flat shape that fromJson reads back.
    writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        RentalListingFragImpl_ResponseAdapter.RentalListingFrag.toJson(writer,
            customScalarAdapters, value.rentalListingFrag)
        RentalFullAddressFragImpl_ResponseAdapter.RentalFullAddressFrag.toJson(writer,
            customScalarAdapters, value.rentalFullAddressFrag)
        RentalImageFragImpl_ResponseAdapter.RentalImageFrag.toJson(writer, customScalarAdapters,
            value.rentalImageFrag)
  }
}
