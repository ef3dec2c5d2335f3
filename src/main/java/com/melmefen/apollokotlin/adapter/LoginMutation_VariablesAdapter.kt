/*
 * Serializes the login mutation's variables into JSON as two non-null string fields. Reading them
 * back throws, so this adapter is only used when building a request.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.LoginMutation

object LoginMutation_VariablesAdapter: Adapter<LoginMutation> {
  // Variables are only written, never read back
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginMutation = throw
      IllegalStateException("Input type used in output position")
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: LoginMutation
  ) {
    // Writes email and then password. No begin or end object call is made here, so the caller must
    // already have opened the surrounding object on the writer.
    writer.name("email")
    StringAdapter.toJson(writer, customScalarAdapters, value.email)

    writer.name("password")
    StringAdapter.toJson(writer, customScalarAdapters, value.password)
  }
}
