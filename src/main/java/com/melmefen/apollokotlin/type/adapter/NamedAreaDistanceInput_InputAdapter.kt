/*
 * Writes a NamedAreaDistanceInput as the fields of a GraphQL input object, and refuses to read one
 * because the type only travels outward as a variable. toJson writes names and values but no
 * braces, so the caller must have opened the enclosing object, as PlaceInput_InputAdapter does
 * through obj().
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.NamedAreaDistanceInput

object NamedAreaDistanceInput_InputAdapter : Adapter<NamedAreaDistanceInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      NamedAreaDistanceInput {
    // Every call fails with IllegalStateException, and no token is consumed.
    throw IllegalStateException("Input type used in output position")
  }


  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: NamedAreaDistanceInput,
  ) {
    // namedArea is a non-null String, so this key is always written.
    writer.name("namedArea")
    StringAdapter.toJson(writer, customScalarAdapters, value.namedArea)
    // Absent distance leaves the key out; Present(null) writes "distance": null; Present(2.5)
    // writes "distance": 2.5.
    if (value.distance is Optional.Present) {
      writer.name("distance")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.distance)
    }
  }
}
