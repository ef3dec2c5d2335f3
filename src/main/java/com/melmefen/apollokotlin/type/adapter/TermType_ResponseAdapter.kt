/*
 * Serializes TermType as a single JSON string in Apollo responses, reading it through
 * TermType.safeValueOf and writing it from rawValue.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.TermType

object TermType_ResponseAdapter : Adapter<TermType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TermType {
   // nextString() is asserted non-null, so a null result throws here instead of producing a
   // TermType.
   return TermType.safeValueOf(reader.nextString()!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: TermType,
  ) {
   writer.value(value.rawValue)
  }
}
