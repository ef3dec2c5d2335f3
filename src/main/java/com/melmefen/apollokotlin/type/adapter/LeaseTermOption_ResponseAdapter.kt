/*
 * Converts a LeaseTermOption to and from its JSON string form: reading maps the next string token
 * through fromRawValue, and writing emits the constant's rawValue.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.LeaseTermOption

object LeaseTermOption_ResponseAdapter : Adapter<LeaseTermOption> {
  /**
   * The !! turns a null result from nextString into a NullPointerException before fromRawValue is
   * called.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LeaseTermOption = LeaseTermOption.fromRawValue(reader.nextString()!!)

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: LeaseTermOption,
  ) {
    // A bare value is written with no field name, so the caller must already have written the name
    // or be inside an array.
    writer.value(value.rawValue)
  }
}
