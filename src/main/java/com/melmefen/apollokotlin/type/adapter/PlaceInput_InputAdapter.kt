/*
 * Writes a PlaceInput as the fields of a JSON input object and rejects reading because the type is
 * input-only. Every field is guarded by an Optional.Present check, so only fields the caller set
 * appear. A field set to Present(null) is written as an explicit null, and an all-Absent
 * PlaceInput writes no keys at all.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.PlaceInput

object PlaceInput_InputAdapter : Adapter<PlaceInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlaceInput {
    // Always throws; this adapter cannot decode a response.
    throw IllegalStateException("Input type used in output position")
  }


  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlaceInput,
  ) {
    if (value.namedArea is Optional.Present) {
      writer.name("namedArea")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.namedArea)
    }
    if (value.focus is Optional.Present) {
      writer.name("focus")
      // focus and box go through NullableAnyAdapter, which writes the held value as a generic JSON
      // value or null with no type check.
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.focus)
    }
    if (value.box is Optional.Present) {
      writer.name("box")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.box)
    }
    if (value.namedAreaDistance is Optional.Present) {
      writer.name("namedAreaDistance")
      // obj() wraps the nested adapter so its fields get their own braces:
      // Present(NamedAreaDistanceInput("north", Absent)) writes "namedAreaDistance": {"namedArea":
      // "north"}.
      NamedAreaDistanceInput_InputAdapter
          .obj().nullable().present().toJson(writer, customScalarAdapters, value.namedAreaDistance)
    }
  }
}
