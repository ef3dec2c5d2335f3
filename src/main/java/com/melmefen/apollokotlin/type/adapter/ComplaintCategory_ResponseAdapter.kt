/*
 * Maps the ComplaintCategory enum to and from a JSON string. ComplaintInput_InputAdapter also
 * calls its toJson to write the category field of a complaint request.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.ComplaintCategory

public object ComplaintCategory_ResponseAdapter : Adapter<ComplaintCategory> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ComplaintCategory {
    // A JSON null fails on !! with a NullPointerException, before fromRawValue runs.
    val rawValue = reader.nextString()!!
    return ComplaintCategory.fromRawValue(rawValue)
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ComplaintCategory,
  ) {
    writer.value(value.rawValue)
  }
}
