/*
 * Serializes a LeadInput as JSON fields, and throws if asked to read one. contact is required and
 * always written. contactComments is written only when Present. LeadSubmissionInput_InputAdapter
 * writes this object through obj(), so braces come from the caller.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.melmefen.apollokotlin.type.LeadInput

public object LeadInput_InputAdapter : Adapter<LeadInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LeadInput {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: LeadInput,
  ) {
    writer.name("contact")
    // obj() surrounds BasicContact's bare fields with an object's braces, giving "contact": { ...
    // } instead of loose pairs.
    BasicContact_InputAdapter.obj().toJson(writer,
        customScalarAdapters, value.contact)
    // Absent omits contactComments; Present(null) sends an explicit null.
    if (value.contactComments is Optional.Present) {
      writer.name("contactComments")
      NullableStringAdapter.present().toJson(writer,
          customScalarAdapters, value.contactComments)
    }
  }
}
