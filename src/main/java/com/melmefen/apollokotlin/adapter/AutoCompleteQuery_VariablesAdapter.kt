/*
 * Writes the variables of an AutoCompleteQuery as JSON, with its single value field as a non-null
 * string; reading variables back is not supported and always throws.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.AutoCompleteQuery

object AutoCompleteQuery_VariablesAdapter : Adapter<AutoCompleteQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AutoCompleteQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
    value: AutoCompleteQuery,
  ) {
    // Only the field name and its value are written here, so the caller must already have opened
    // the enclosing JSON object.
    writer.name("value")
    StringAdapter.toJson(writer, customScalarAdapters, value.value)
  }
}
