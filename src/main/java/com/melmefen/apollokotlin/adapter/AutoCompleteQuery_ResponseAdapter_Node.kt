/*
 * Decodes the node of one suggestion, whose concrete type decides which fragment objects get
 * filled. fromJson first reads __typename and id. Then, for each of City, Neighbourhood and
 * RentalListing whose possibleTypes test accepts the typename, it rewinds the reader and hands the
 * same object to that fragment's adapter. The reader must be buffered for rewind to work, which is
 * why Typeahead wraps this adapter with obj(true). toJson writes __typename and id, then lets each
 * non-null fragment write its own fields into the same object.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.AutoCompleteQuery.Node
import com.melmefen.apollokotlin.AutoCompleteQuery.OnCity
import com.melmefen.apollokotlin.AutoCompleteQuery.OnNeighbourhood
import com.melmefen.apollokotlin.AutoCompleteQuery.OnRentalListing

object AutoCompleteQuery_ResponseAdapter_Node : Adapter<Node> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename",
    "id"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
    var __typename: String? = null
    var _onCity: OnCity? = null
    var _onNeighbourhood: OnNeighbourhood? = null
    var _onRentalListing: OnRentalListing? = null
    var id: String? = null
    // This pass keeps only __typename and id; the fragment fields are picked up later by
    // rewinding.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without a typename no fragment can be chosen, so decoding stops with IllegalStateException.
    if (__typename == null) {
      throw IllegalStateException("__typename was not found")
    }
    // Each matching fragment re-reads the same object from its start
    if (possibleTypes("City").evaluate(customScalarAdapters.adapterContext.variables(),
            __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      _onCity = AutoCompleteQuery_ResponseAdapter_OnCity.fromJson(reader, customScalarAdapters)
    }
    if (possibleTypes("Neighbourhood").evaluate(
            customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      _onNeighbourhood = AutoCompleteQuery_ResponseAdapter_OnNeighbourhood.fromJson(reader,
          customScalarAdapters)
    }
    if (possibleTypes("RentalListing").evaluate(
            customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      _onRentalListing = AutoCompleteQuery_ResponseAdapter_OnRentalListing.fromJson(reader,
          customScalarAdapters)
    }
    // With __typename City only the first check passes, so the node carries onCity and two null
    // fragments; a typename that none of the three accepts leaves all three null.
    return Node(
      __typename = __typename,
      id = id!!,
      onCity = _onCity,
      onNeighbourhood = _onNeighbourhood,
      onRentalListing = _onRentalListing
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: Node
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    // No key name is written before the fragment calls, because each fragment adapter emits its
    // own keys straight into the node's open object.
    if (value.onCity != null) {
      AutoCompleteQuery_ResponseAdapter_OnCity.toJson(writer, customScalarAdapters, value.onCity)
    }
    if (value.onNeighbourhood != null) {
      AutoCompleteQuery_ResponseAdapter_OnNeighbourhood.toJson(writer, customScalarAdapters,
          value.onNeighbourhood)
    }
    if (value.onRentalListing != null) {
      AutoCompleteQuery_ResponseAdapter_OnRentalListing.toJson(writer, customScalarAdapters,
          value.onRentalListing)
    }
  }
}
