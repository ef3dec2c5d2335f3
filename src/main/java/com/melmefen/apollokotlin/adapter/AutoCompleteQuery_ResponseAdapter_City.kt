/*
 * Reads and writes the city object nested in a neighbourhood result. Name is required, while path
 * may be JSON null and stays null in City. toJson writes both keys even when path is null.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.AutoCompleteQuery.City

object AutoCompleteQuery_ResponseAdapter_City : Adapter<City> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "name",
    "path"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): City {
    var _name: String? = null
    var _path: String? = null
    // Loops until selectName returns something other than 0 or 1, so keys may arrive in any order.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing or null name fails here with NullPointerException; a missing path just leaves
    // null.
    return City(
      name = _name!!,
      path = _path
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: City
  ) {
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("path")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
  }
}
