/*
 * Writes the path-lookup query's single variable, a non-null string named path, into the request
 * JSON. Any attempt to read the variables throws.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.NodeFromPathQuery

object NodeFromPathQuery_VariablesAdapter: Adapter<NodeFromPathQuery> {
  // Variables are only written, never read back
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NodeFromPathQuery = throw
      IllegalStateException("Input type used in output position")
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: NodeFromPathQuery
  ) {
    // Only the name and its value are written; the caller opens and closes the enclosing object.
    writer.name("path")
    StringAdapter.toJson(writer, customScalarAdapters, value.path)
  }
}
