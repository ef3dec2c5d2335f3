/*
 * Maps the BuildingClass enum to and from JSON. fromJson reads a single string token and resolves
 * it through fromRawValue, and toJson writes the constant's rawValue as a string.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.BuildingClass

public object BuildingClass_ResponseAdapter : Adapter<BuildingClass> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      BuildingClass {
    // A JSON null fails on !! with a NullPointerException, before fromRawValue is called.
    val rawValue = reader.nextString()!!
    return BuildingClass.fromRawValue(rawValue)
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: BuildingClass,
  ) {
    writer.value(value.rawValue)
  }
}
