/*
 * Converts the address object of a rental listing between JSON and the Address model. fromJson
 * fills three fields by name in whatever order they arrive and hands the city off to the City1
 * adapter. toJson writes the fields back in a fixed order. The OnRentalListing adapter calls it
 * through an obj wrapper, which supplies the surrounding braces.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.AutoCompleteQuery.Address
import com.melmefen.apollokotlin.AutoCompleteQuery.City1

object AutoCompleteQuery_ResponseAdapter_Address : Adapter<Address> {
  /**
   * Positions in this list match the when branches in fromJson, so reordering one without the
   * other sends values to the wrong fields.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "city",
    "regionCode",
    "street"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Address {
    var _city: City1? = null
    var _regionCode: String? = null
    var _street: String? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _city = AutoCompleteQuery_ResponseAdapter_City1.obj(false).fromJson(reader,
            customScalarAdapters)
        1 -> _regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> _street = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // All three fields are required: if any was absent or null in the JSON, !! throws
    // NullPointerException here.
    return Address(
      city = _city!!,
      regionCode = _regionCode!!,
      street = _street!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: Address
  ) {
    writer.name("city")
    AutoCompleteQuery_ResponseAdapter_City1.obj(false).toJson(writer, customScalarAdapters,
        value.city)
    writer.name("regionCode")
    StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
    writer.name("street")
    StringAdapter.toJson(writer, customScalarAdapters, value.street)
  }
}
