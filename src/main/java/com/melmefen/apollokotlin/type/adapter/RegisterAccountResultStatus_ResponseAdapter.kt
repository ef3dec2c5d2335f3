/*
 * Translates RegisterAccountResultStatus between its JSON string and the enum: fromJson reads one
 * string token and resolves it with fromRawValue, and toJson writes the constant's rawValue as a
 * bare value.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.RegisterAccountResultStatus

object RegisterAccountResultStatus_ResponseAdapter : Adapter<RegisterAccountResultStatus> {
  /**
   * The !! raises a NullPointerException when nextString returns null, so fromRawValue never
   * receives null.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RegisterAccountResultStatus = RegisterAccountResultStatus.fromRawValue(reader.nextString()!!)

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RegisterAccountResultStatus,
  ) {
    writer.value(value.rawValue)
  }
}
