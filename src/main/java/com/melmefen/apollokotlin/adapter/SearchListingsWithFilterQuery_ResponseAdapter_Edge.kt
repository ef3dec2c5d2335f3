/*
 * Converts one edge of the rentalListings connection to and from
 * SearchListingsWithFilterQuery.Edge. Its only field, node, is handed to the Node adapter. Reading
 * follows the same loop as the other response adapters, and a missing node fails at the !! check.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.SearchListingsWithFilterQuery

public object `SearchListingsWithFilterQuery_ResponseAdapter$Edge` : Adapter<SearchListingsWithFilterQuery.Edge> {
  private val RESPONSE_NAMES: List<String> = listOf("node")

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchListingsWithFilterQuery.Edge {
    // This stays null when the edge has no node key, which makes the !! below throw.
    var _node: SearchListingsWithFilterQuery.Node? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the node's object. The Node adapter needs this because it rewinds the
        // reader and reads that same object once per fragment.
        0 -> _node = `SearchListingsWithFilterQuery_ResponseAdapter$Node`.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return SearchListingsWithFilterQuery.Edge(
      node = _node!!
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchListingsWithFilterQuery.Edge,
  ) {
    writer.name("node")
    // Writing also uses the buffered form, matching the reader side.
    `SearchListingsWithFilterQuery_ResponseAdapter$Node`.obj(true).toJson(writer, customScalarAdapters, value.node)
  }
}
