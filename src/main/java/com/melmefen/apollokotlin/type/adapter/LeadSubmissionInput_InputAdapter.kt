/*
 * Serializes a LeadSubmissionInput as JSON fields and refuses to read one. Four required fields
 * are written first, in a fixed order: nodeId, sourceType, sourceName and submissionType. Four
 * optional fields follow, each written only when Present. Nested values delegate to the LeadInput,
 * KeyValue and enum adapters.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.melmefen.apollokotlin.type.LeadSubmissionInput

public object LeadSubmissionInput_InputAdapter : Adapter<LeadSubmissionInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LeadSubmissionInput {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: LeadSubmissionInput,
  ) {
    // The required fields have no presence check and are always emitted.
    writer.name("nodeId")
    StringAdapter.toJson(writer, customScalarAdapters, value.nodeId)
    writer.name("sourceType")
    SourceType_ResponseAdapter.toJson(writer, customScalarAdapters,
        value.sourceType)
    writer.name("sourceName")
    StringAdapter.toJson(writer, customScalarAdapters, value.sourceName)
    writer.name("submissionType")
    LeadSubmissionType_ResponseAdapter.toJson(writer, customScalarAdapters,
        value.submissionType)
    // When Absent, the lead key is left out altogether.
    if (value.lead is Optional.Present) {
      writer.name("lead")
      // present() unwraps the Optional, nullable() writes null for Present(null), and obj()
      // encloses LeadInput's fields in braces.
      LeadInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.lead)
    }
    if (value.consent is Optional.Present) {
      writer.name("consent")
      NullableBooleanAdapter.present().toJson(writer,
          customScalarAdapters, value.consent)
    }
    if (value.info is Optional.Present) {
      writer.name("info")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.info)
    }
    if (value.meta is Optional.Present) {
      writer.name("meta")
      // The chain reads inside out: obj() braces each KeyValue, list() writes a JSON array of
      // them, nullable() allows a null list, and present() unwraps the Optional. For example, two
      // pairs become "meta": [{...}, {...}].
      KeyValue_InputAdapter.obj().list().nullable().present().toJson(writer,
          customScalarAdapters, value.meta)
    }
  }
}
