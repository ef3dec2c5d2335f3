/*
 * Maps SourceType to and from a plain JSON string for Apollo: reading resolves the string through
 * safeValueOf, and writing emits the enum's rawValue.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.SourceType

object SourceType_ResponseAdapter : Adapter<SourceType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SourceType {
   // The !! makes this throw if the reader returns a null string.
   return SourceType.safeValueOf(reader.nextString()!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: SourceType,
  ) {
   writer.value(value.rawValue)
  }
}
