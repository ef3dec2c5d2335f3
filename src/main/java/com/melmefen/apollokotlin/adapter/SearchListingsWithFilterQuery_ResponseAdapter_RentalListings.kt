/*
 * Converts the rentalListings connection to and from SearchListingsWithFilterQuery.RentalListings.
 * Its one required field, edges, is a list whose elements are each handed to the Edge adapter.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.SearchListingsWithFilterQuery

public object `SearchListingsWithFilterQuery_ResponseAdapter$RentalListings` : Adapter<SearchListingsWithFilterQuery.RentalListings>
    {
  private val RESPONSE_NAMES: List<String> = listOf("edges")

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchListingsWithFilterQuery.RentalListings {
    // This stays null until edges is read, and a response without that key fails at the !! below.
    var _edges: List<SearchListingsWithFilterQuery.Edge>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // list() reads a JSON array and runs the object-wrapped Edge adapter on each element. An
        // empty array gives an empty list.
        0 -> _edges = `SearchListingsWithFilterQuery_ResponseAdapter$Edge`.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return SearchListingsWithFilterQuery.RentalListings(
      edges = _edges!!
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchListingsWithFilterQuery.RentalListings,
  ) {
    writer.name("edges")
    // Edges are written as a JSON array in list order, each element as its own object.
    `SearchListingsWithFilterQuery_ResponseAdapter$Edge`.obj().list().toJson(writer, customScalarAdapters, value.edges)
  }
}
