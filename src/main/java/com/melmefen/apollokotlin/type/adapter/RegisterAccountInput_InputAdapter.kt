package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.RegisterAccountInput

/**
 * Writes a RegisterAccountInput as JSON fields; reading one back is not supported.
 */
object RegisterAccountInput_InputAdapter : Adapter<RegisterAccountInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RegisterAccountInput {
    // Input types are only sent, so decoding one from a response is treated as an error.
    throw IllegalStateException("Input type used in output position")
  }


  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RegisterAccountInput,
  ) {
    // The first five fields are always written, in this order; only phoneNumber and name may be
    // left out.
    writer.y0("email")
    Adapters.a.toJson(writer, customScalarAdapters, value.email)
    writer.y0("password")
    Adapters.a.toJson(writer, customScalarAdapters, value.password)
    writer.y0("confirmPassword")
    Adapters.a.toJson(writer, customScalarAdapters, value.confirmPassword)
    writer.y0("ils")
    Adapters.a.toJson(writer, customScalarAdapters, value.ils)
    writer.y0("category")
    Adapters.a.toJson(writer, customScalarAdapters, value.category)
    // An absent phoneNumber or name omits the key, which differs from sending an explicit null.
    if (value.phoneNumber is Optional.Present) {
      writer.y0("phoneNumber")
      Adapters.e(Adapters.f).toJson(writer, customScalarAdapters, value.phoneNumber)
    }
    if (value.name is Optional.Present) {
      writer.y0("name")
      Adapters.e(Adapters.f).toJson(writer, customScalarAdapters, value.name)
    }
  }
}
