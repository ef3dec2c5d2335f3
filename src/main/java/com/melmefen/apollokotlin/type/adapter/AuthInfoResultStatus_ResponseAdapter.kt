/*
 * Maps the AuthInfoResultStatus enum to and from JSON: fromJson reads one string token and
 * resolves it with fromRawValue, and toJson writes the constant's rawValue back as one string.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.AuthInfoResultStatus

public object AuthInfoResultStatus_ResponseAdapter : Adapter<AuthInfoResultStatus> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AuthInfoResultStatus {
    // A JSON null fails here on !! with a NullPointerException, before any enum lookup runs.
    val rawValue = reader.nextString()!!
    return AuthInfoResultStatus.fromRawValue(rawValue)
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AuthInfoResultStatus,
  ) {
    writer.value(value.rawValue)
  }
}
