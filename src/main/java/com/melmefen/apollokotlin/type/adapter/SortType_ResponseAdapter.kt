/*
 * Maps SortType between its JSON string and the enum: fromJson resolves the next string token
 * through safeValueOf, and toJson writes rawValue as a bare value.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.SortType

object SortType_ResponseAdapter : Adapter<SortType> {
  /**
   * A null from nextString fails at the !! before safeValueOf is reached.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SortType =
      SortType.safeValueOf(reader.nextString()!!)

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SortType,
  ) {
    writer.value(value.rawValue)
  }
}
