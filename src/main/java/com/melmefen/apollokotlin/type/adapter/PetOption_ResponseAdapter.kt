/*
 * Converts PetOption values to and from JSON strings: reading passes the next string token to
 * fromRawValue, and writing emits rawValue as a bare value.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.PetOption

object PetOption_ResponseAdapter : Adapter<PetOption> {
  /**
   * A null result from nextString fails at the !! with a NullPointerException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PetOption
      = PetOption.fromRawValue(reader.nextString()!!)

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PetOption,
  ) {
    writer.value(value.rawValue)
  }
}
