/*
 * Maps the DeleteAccountResultStatus enum to and from JSON. fromJson reads one string token and
 * resolves it with fromRawValue. toJson writes the constant's rawValue as a single string.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.DeleteAccountResultStatus

public object DeleteAccountResultStatus_ResponseAdapter : Adapter<DeleteAccountResultStatus> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DeleteAccountResultStatus {
    // A JSON null fails on !! with a NullPointerException, before fromRawValue is reached.
    val rawValue = reader.nextString()!!
    return DeleteAccountResultStatus.fromRawValue(rawValue)
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DeleteAccountResultStatus,
  ) {
    writer.value(value.rawValue)
  }
}
