/*
 * Serializes the variables of FetchFavoritesQuery: toJson writes ids as a JSON list of strings,
 * and reading variables back from JSON is rejected with an exception.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.FetchFavoritesQuery

public object FetchFavoritesQuery_VariablesAdapter : Adapter<FetchFavoritesQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchFavoritesQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FetchFavoritesQuery) {
    writer.name("ids")
    // The list adapter is not wrapped in nullable(), so ids is written as a non-null list.
    StringAdapter.list().toJson(writer, customScalarAdapters, value.ids)
  }
}
