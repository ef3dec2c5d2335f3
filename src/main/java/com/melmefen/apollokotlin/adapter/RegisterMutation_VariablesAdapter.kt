/*
 * Writes the registration mutation's single variable, accountInfo, by delegating to the
 * input-object adapter for RegisterAccountInput. Reading the variables back throws.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.RegisterMutation
import com.melmefen.apollokotlin.type.adapter.RegisterAccountInput_InputAdapter

object RegisterMutation_VariablesAdapter: Adapter<RegisterMutation> {
  // Variables are only written, never read back
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterMutation = throw
      IllegalStateException("Input type used in output position")
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: RegisterMutation
  ) {
    writer.name("accountInfo")
    // obj() wraps the input adapter so that accountInfo is written as its own nested JSON object.
    // That object sits inside the variables object the caller has already opened.
    RegisterAccountInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.accountInfo)
  }
}
