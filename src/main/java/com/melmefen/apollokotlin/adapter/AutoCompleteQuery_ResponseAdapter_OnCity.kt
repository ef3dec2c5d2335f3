/*
 * Reads and writes the City fragment of a node: the city's display name, an optional path, a
 * region code and a location value of arbitrary JSON shape. The Node adapter calls fromJson after
 * rewinding to the start of the node, so this loop sees the node's whole object. The Node adapter
 * calls toJson only when onCity is non-null.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.AutoCompleteQuery.OnCity

object AutoCompleteQuery_ResponseAdapter_OnCity : Adapter<OnCity> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "cityName",
    "path",
    "regionCode",
    "cityLocation"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnCity {
    var _cityName: String? = null
    var _path: String? = null
    var _regionCode: String? = null
    var _cityLocation: Any? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _cityName = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> _regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
        // AnyAdapter accepts any JSON value, so the location keeps whatever structure the server
        // sent, without a typed model.
        3 -> _cityLocation = AnyAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // cityName, regionCode and cityLocation are required and throw NullPointerException when
    // absent; only path may be null.
    return OnCity(
      cityName = _cityName!!,
      path = _path,
      regionCode = _regionCode!!,
      cityLocation = _cityLocation!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: OnCity
  ) {
    writer.name("cityName")
    StringAdapter.toJson(writer, customScalarAdapters, value.cityName)
    writer.name("path")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
    writer.name("regionCode")
    StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
    writer.name("cityLocation")
    AnyAdapter.toJson(writer, customScalarAdapters, value.cityLocation)
  }
}
