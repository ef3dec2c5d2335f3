/*
 * Reads and writes TourType as a JSON string for Apollo; the object has no state, so one instance
 * serves every call.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.TourType

object TourType_ResponseAdapter : Adapter<TourType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TourType {
   // The string read goes to safeValueOf; a null from nextString throws at !!.
   return TourType.safeValueOf(reader.nextString()!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: TourType,
  ) {
   writer.value(value.rawValue)
  }
}
