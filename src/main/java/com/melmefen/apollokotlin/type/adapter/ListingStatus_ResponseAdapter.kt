/*
 * Maps ListingStatus values between JSON strings and enum constants: fromJson reads one string
 * token and resolves it with fromRawValue, and toJson writes the rawValue back.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.ListingStatus

object ListingStatus_ResponseAdapter : Adapter<ListingStatus> {
  /**
   * A null result from nextString fails at the !! with a NullPointerException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ListingStatus = ListingStatus.fromRawValue(reader.nextString()!!)

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListingStatus,
  ) {
    // Writes only the string value, which makes this adapter usable as a list element adapter.
    writer.value(value.rawValue)
  }
}
