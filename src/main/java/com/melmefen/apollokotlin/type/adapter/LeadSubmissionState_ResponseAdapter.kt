/*
 * Maps the LeadSubmissionState enum to and from JSON. fromJson reads one string token and resolves
 * it via fromRawValue. toJson writes the constant's rawValue as a single JSON string.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.LeadSubmissionState

public object LeadSubmissionState_ResponseAdapter : Adapter<LeadSubmissionState> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LeadSubmissionState {
    // A JSON null fails on !! with a NullPointerException before fromRawValue runs.
    val rawValue = reader.nextString()!!
    return LeadSubmissionState.fromRawValue(rawValue)
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: LeadSubmissionState,
  ) {
    // Only the raw string is written, with no name. The caller must already have written the field
    // name, or be writing a list element.
    writer.value(value.rawValue)
  }
}
