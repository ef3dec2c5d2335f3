/*
 * Converts the FurnishedOption enum to and from JSON. fromJson reads one string token and hands it
 * to fromRawValue, and toJson writes the constant's rawValue back as a string.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.FurnishedOption

public object FurnishedOption_ResponseAdapter : Adapter<FurnishedOption> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      FurnishedOption {
    // A JSON null fails on !! with a NullPointerException, before fromRawValue runs.
    val rawValue = reader.nextString()!!
    return FurnishedOption.fromRawValue(rawValue)
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: FurnishedOption,
  ) {
    writer.value(value.rawValue)
  }
}
