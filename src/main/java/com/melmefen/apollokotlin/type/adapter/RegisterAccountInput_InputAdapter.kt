/*
 * Writes the variables for an account registration as the fields of a JSON object, and rejects
 * reading with IllegalStateException because the type is only sent, never received. The five
 * required strings are written unconditionally in a fixed order. After them come phoneNumber and
 * name, each only when the caller wrapped it in Optional.Present. As with the other input
 * adapters, the caller must open and close the surrounding object.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.RegisterAccountInput

object RegisterAccountInput_InputAdapter : Adapter<RegisterAccountInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RegisterAccountInput {
    // Throws every time; no JSON is read.
    throw IllegalStateException("Input type used in output position")
  }


  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RegisterAccountInput,
  ) {
    // StringAdapter takes a non-null String, so the keys email, password, confirmPassword, ils and
    // category appear in every output.
    writer.name("email")
    StringAdapter.toJson(writer, customScalarAdapters, value.email)
    writer.name("password")
    StringAdapter.toJson(writer, customScalarAdapters, value.password)
    writer.name("confirmPassword")
    StringAdapter.toJson(writer, customScalarAdapters, value.confirmPassword)
    writer.name("ils")
    StringAdapter.toJson(writer, customScalarAdapters, value.ils)
    writer.name("category")
    StringAdapter.toJson(writer, customScalarAdapters, value.category)
    // phoneNumber has three outcomes: Absent omits the key, Present(null) sends "phoneNumber":
    // null, and Present("555") sends the string.
    if (value.phoneNumber is Optional.Present) {
      writer.name("phoneNumber")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.phoneNumber)
    }
    // name follows the same three-way Optional rule as phoneNumber.
    if (value.name is Optional.Present) {
      writer.name("name")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.name)
    }
  }
}
