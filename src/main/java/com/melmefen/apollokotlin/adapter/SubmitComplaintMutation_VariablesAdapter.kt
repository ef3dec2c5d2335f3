/*
 * Writes the single variable of SubmitComplaintMutation, a required input object, under the key
 * input. Reading variables back always throws IllegalStateException.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.SubmitComplaintMutation
import com.melmefen.apollokotlin.type.adapter.ComplaintInput_InputAdapter

public object SubmitComplaintMutation_VariablesAdapter : Adapter<SubmitComplaintMutation> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SubmitComplaintMutation = throw IllegalStateException("Input type used in output position")

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SubmitComplaintMutation,
  ) {
    writer.name("input")
    // obj() opens and closes the nested object around the fields that ComplaintInput's adapter
    // writes.
    ComplaintInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}
