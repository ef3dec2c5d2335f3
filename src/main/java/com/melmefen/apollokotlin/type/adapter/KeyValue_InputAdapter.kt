/*
 * Writes a KeyValue input pair as JSON fields, and throws if asked to read one.
 * LeadSubmissionInput_InputAdapter wraps it with obj() and list() to build the meta array.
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
import com.melmefen.apollokotlin.type.KeyValue

public object KeyValue_InputAdapter : Adapter<KeyValue> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      KeyValue {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: KeyValue,
  ) {
    // key is always written. For example, KeyValue("a", Optional.Absent) produces only "key": "a".
    writer.name("key")
    StringAdapter.toJson(writer, customScalarAdapters, value.key)
    // value appears only when Present; Present(null) writes "value": null.
    if (value.value is Optional.Present) {
      writer.name("value")
      NullableStringAdapter.present().toJson(writer,
          customScalarAdapters, value.value)
    }
  }
}
