/*
 * Has the same shape as the City adapter but is bound to City1, the city nested in a rental
 * listing's address. Name must be present, and path may be null.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.AutoCompleteQuery.City1

object AutoCompleteQuery_ResponseAdapter_City1 : Adapter<City1> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "name",
    "path"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): City1 {
    var _name: String? = null
    var _path: String? = null
    // Each key is matched by its position in RESPONSE_NAMES, so index 0 fills name and index 1
    // fills path; any other result stops the loop.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Only name is forced with !!, so an object holding only name yields a City1 whose path is
    // null.
    return City1(
      name = _name!!,
      path = _path
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: City1
  ) {
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("path")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
  }
}
