/*
 * Handles the RentalListing fragment of a node: an id, a listing type decoded by
 * RentalListingType_ResponseAdapter, an optional name, a required address object and an optional
 * location of any JSON shape. The Node adapter passes it a reader rewound over the node's whole
 * object. This adapter reads id again from there, so it holds the same id as the node. The address
 * goes through the Address adapter, which in turn uses City1.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.AutoCompleteQuery.Address
import com.melmefen.apollokotlin.AutoCompleteQuery.OnRentalListing
import com.melmefen.apollokotlin.type.RentalListingType
import com.melmefen.apollokotlin.type.adapter.RentalListingType_ResponseAdapter

object AutoCompleteQuery_ResponseAdapter_OnRentalListing : Adapter<OnRentalListing> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "id",
    "type",
    "listingName",
    "address",
    "rentalListingLocation"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      OnRentalListing {
    var id: String? = null
    var _type: RentalListingType? = null
    var _listingName: String? = null
    var _address: Address? = null
    var _rentalListingLocation: Any? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> _type = RentalListingType_ResponseAdapter.fromJson(reader, customScalarAdapters)
        2 -> _listingName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> _address = AutoCompleteQuery_ResponseAdapter_Address.obj(false).fromJson(reader,
            customScalarAdapters)
        // Unlike the city and neighbourhood locations, this one uses NullableAnyAdapter, so a JSON
        // null or an absent key leaves null instead of failing.
        4 -> _rentalListingLocation = NullableAnyAdapter.fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // id, type and address are required and fail with NullPointerException when missing;
    // listingName and rentalListingLocation may be null.
    return OnRentalListing(
      id = id!!,
      type = _type!!,
      listingName = _listingName,
      address = _address!!,
      rentalListingLocation = _rentalListingLocation
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: OnRentalListing
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("type")
    RentalListingType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
    writer.name("listingName")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.listingName)
    writer.name("address")
    // The address is written as a nested object under its key, and the obj wrapper supplies its
    // braces.
    AutoCompleteQuery_ResponseAdapter_Address.obj(false).toJson(writer, customScalarAdapters,
        value.address)
    writer.name("rentalListingLocation")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rentalListingLocation)
  }
}
