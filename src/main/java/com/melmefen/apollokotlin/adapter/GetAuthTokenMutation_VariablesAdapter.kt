/*
 * Serializes the variables of GetAuthTokenMutation as one "apiKey" string entry; it only writes,
 * never reads.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.GetAuthTokenMutation

 object GetAuthTokenMutation_VariablesAdapter : Adapter<GetAuthTokenMutation> {
  /**
   * Parsing is refused with an error, because this adapter is only meant to send variables, not to
   * decode them.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetAuthTokenMutation = error("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetAuthTokenMutation) {
    writer.name("apiKey")
    StringAdapter.toJson(writer, customScalarAdapters, value.apiKey)
  }
}
