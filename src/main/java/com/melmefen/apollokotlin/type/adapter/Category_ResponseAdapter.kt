/*
 * Converts the Category enum to and from its JSON string form. fromJson pulls one string token and
 * passes it to fromRawValue. toJson writes the constant's rawValue as a single JSON string value.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.Category

public object Category_ResponseAdapter : Adapter<Category> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      Category {
    // A JSON null fails on !! with a NullPointerException before fromRawValue is reached.
    val rawValue = reader.nextString()!!
    return Category.fromRawValue(rawValue)
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Category,
  ) {
    writer.value(value.rawValue)
  }
}
