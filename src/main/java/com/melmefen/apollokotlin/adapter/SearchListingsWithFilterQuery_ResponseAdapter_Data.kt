/*
 * Reads and writes the top-level data object of SearchListingsWithFilterQuery. Its one required
 * field, rentalListings, is handed to the RentalListings adapter in both directions. fromJson
 * loops over the fields until selectName gives anything other than 0. toJson writes the same
 * single field back.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.SearchListingsWithFilterQuery

public object `SearchListingsWithFilterQuery_ResponseAdapter$Data` : Adapter<SearchListingsWithFilterQuery.Data> {
  private val RESPONSE_NAMES: List<String> = listOf("rentalListings")

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchListingsWithFilterQuery.Data {
    // This stays null if the response never names rentalListings, and the !! below then throws
    // NullPointerException.
    var _rentalListings: SearchListingsWithFilterQuery.RentalListings? = null
    while (true) {
      // selectName returns an index into RESPONSE_NAMES. Here only 0 is meaningful, and any other
      // result ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() makes the nested adapter begin and end the rentalListings object around the fields
        // it reads.
        0 -> _rentalListings = `SearchListingsWithFilterQuery_ResponseAdapter$RentalListings`.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return SearchListingsWithFilterQuery.Data(
      rentalListings = _rentalListings!!
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchListingsWithFilterQuery.Data,
  ) {
    writer.name("rentalListings")
    `SearchListingsWithFilterQuery_ResponseAdapter$RentalListings`.obj().toJson(writer, customScalarAdapters, value.rentalListings)
  }
}
