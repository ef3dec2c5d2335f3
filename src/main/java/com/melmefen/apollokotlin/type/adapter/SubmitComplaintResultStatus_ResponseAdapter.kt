/*
 * Maps SubmitComplaintResultStatus to and from a JSON string for Apollo: fromJson passes the
 * string it reads to safeValueOf, and toJson writes the value's rawValue, so the adapter keeps no
 * state.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.SubmitComplaintResultStatus

object SubmitComplaintResultStatus_ResponseAdapter : Adapter<SubmitComplaintResultStatus> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubmitComplaintResultStatus {
   // A null string from nextString fails at !! before safeValueOf runs.
   return SubmitComplaintResultStatus.safeValueOf(reader.nextString()!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: SubmitComplaintResultStatus,
  ) {
   writer.value(value.rawValue)
  }
}
