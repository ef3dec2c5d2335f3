/*
 * Maps the Neighbourhood fragment of a node to and from JSON. Its nested city object goes through
 * the City adapter wrapped with obj(false), which handles that object's braces, while the location
 * is kept as an untyped value. The Node adapter calls fromJson on a rewound reader. It calls
 * toJson only when onNeighbourhood is non-null, and this adapter then writes its keys into the
 * node's object.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.AutoCompleteQuery.City
import com.melmefen.apollokotlin.AutoCompleteQuery.OnNeighbourhood

object AutoCompleteQuery_ResponseAdapter_OnNeighbourhood : Adapter<OnNeighbourhood> {
  /**
   * The spellings differ: neighborhoodName lacks the u that neighbourhoodLocation has. Each string
   * must match the server's key exactly, or selectName never finds it.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "city",
    "neighborhoodName",
    "path",
    "regionCode",
    "neighbourhoodLocation"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      OnNeighbourhood {
    var _city: City? = null
    var _neighborhoodName: String? = null
    var _path: String? = null
    var _regionCode: String? = null
    var _neighbourhoodLocation: Any? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _city = AutoCompleteQuery_ResponseAdapter_City.obj(false).fromJson(reader,
            customScalarAdapters)
        1 -> _neighborhoodName = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> _regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
        4 -> _neighbourhoodLocation = AnyAdapter.fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // Four of the five fields are forced with !!, so a response missing city, neighborhoodName,
    // regionCode or neighbourhoodLocation throws NullPointerException; only path may be null.
    return OnNeighbourhood(
      city = _city!!,
      neighborhoodName = _neighborhoodName!!,
      path = _path,
      regionCode = _regionCode!!,
      neighbourhoodLocation = _neighbourhoodLocation!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: OnNeighbourhood
  ) {
    // The city is written as a nested object, so its name and path land under the city key rather
    // than beside neighborhoodName.
    writer.name("city")
    AutoCompleteQuery_ResponseAdapter_City.obj(false).toJson(writer, customScalarAdapters,
        value.city)
    writer.name("neighborhoodName")
    StringAdapter.toJson(writer, customScalarAdapters, value.neighborhoodName)
    writer.name("path")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
    writer.name("regionCode")
    StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
    writer.name("neighbourhoodLocation")
    AnyAdapter.toJson(writer, customScalarAdapters, value.neighbourhoodLocation)
  }
}
