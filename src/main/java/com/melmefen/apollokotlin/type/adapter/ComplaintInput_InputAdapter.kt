/*
 * Serializes a ComplaintInput as JSON name/value pairs for a request, and throws if asked to read
 * one. Required fields come first and are always written. The two optional fields follow, and each
 * is emitted only when Present. No enclosing braces are written, so the caller must open the
 * object.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.melmefen.apollokotlin.type.ComplaintInput

public object ComplaintInput_InputAdapter : Adapter<ComplaintInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ComplaintInput {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ComplaintInput,
  ) {
    // message, category and email are written unconditionally, in this order. They are
    // non-Optional values, so no presence check applies.
    writer.name("message")
    StringAdapter.toJson(writer, customScalarAdapters, value.message)
    writer.name("category")
    // The enum is written through its response adapter, because it is encoded as the same raw
    // string in both directions.
    ComplaintCategory_ResponseAdapter.toJson(writer, customScalarAdapters,
        value.category)
    writer.name("email")
    StringAdapter.toJson(writer, customScalarAdapters, value.email)
    // nodeId and name are skipped when Absent; Present(null) writes an explicit JSON null instead.
    if (value.nodeId is Optional.Present) {
      writer.name("nodeId")
      NullableStringAdapter.present().toJson(writer,
          customScalarAdapters, value.nodeId)
    }
    if (value.name is Optional.Present) {
      writer.name("name")
      NullableStringAdapter.present().toJson(writer,
          customScalarAdapters, value.name)
    }
  }
}
