/*
 * Converts UserAuthInfoResultStatus between its enum form and the JSON string Apollo exchanges:
 * incoming text is matched by safeValueOf, and outgoing values are written as rawValue.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.UserAuthInfoResultStatus

object UserAuthInfoResultStatus_ResponseAdapter : Adapter<UserAuthInfoResultStatus> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      UserAuthInfoResultStatus {
   // The !! makes a null string from the reader throw rather than reach safeValueOf.
   return UserAuthInfoResultStatus.safeValueOf(reader.nextString()!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UserAuthInfoResultStatus,
  ) {
   writer.value(value.rawValue)
  }
}
