/*
 * Converts the data object of SubmitComplaintMutation, whose single required field,
 * submitComplaint, is handed to the SubmitComplaint adapter for both reading and writing. Reading
 * stops at the first selectName result other than 0.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.SubmitComplaintMutation

public object `SubmitComplaintMutation_ResponseAdapter$Data` : Adapter<SubmitComplaintMutation.Data> {
  private val RESPONSE_NAMES: List<String> = listOf("submitComplaint")

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SubmitComplaintMutation.Data {
    // This is left null when submitComplaint is missing, and the !! below then throws
    // NullPointerException.
    var _submitComplaint: SubmitComplaintMutation.SubmitComplaint? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() makes the nested adapter begin and end the submitComplaint object itself.
        0 -> _submitComplaint = `SubmitComplaintMutation_ResponseAdapter$SubmitComplaint`.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return SubmitComplaintMutation.Data(
      submitComplaint = _submitComplaint!!
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SubmitComplaintMutation.Data,
  ) {
    // This is written unconditionally, since Data always holds a non-null submitComplaint.
    writer.name("submitComplaint")
    `SubmitComplaintMutation_ResponseAdapter$SubmitComplaint`.obj().toJson(writer, customScalarAdapters, value.submitComplaint)
  }
}
