/*
 * Maps the LeadSubmissionType enum to and from a JSON string. LeadSubmissionInput_InputAdapter
 * calls its toJson to write the submissionType field.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.LeadSubmissionType

public object LeadSubmissionType_ResponseAdapter : Adapter<LeadSubmissionType> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LeadSubmissionType {
    // A JSON null fails on !! with a NullPointerException, before fromRawValue runs.
    val rawValue = reader.nextString()!!
    return LeadSubmissionType.fromRawValue(rawValue)
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: LeadSubmissionType,
  ) {
    writer.value(value.rawValue)
  }
}
