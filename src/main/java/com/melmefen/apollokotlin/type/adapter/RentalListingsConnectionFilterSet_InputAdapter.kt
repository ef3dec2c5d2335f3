package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.RentalListingsConnectionFilterSet

/**
 * Writes the listing filter set as JSON fields, each optional; reading one back is not supported.
 */
object RentalListingsConnectionFilterSet_InputAdapter : Adapter<RentalListingsConnectionFilterSet> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RentalListingsConnectionFilterSet {
    // Input types are only sent, so decoding one from a response is treated as an error.
    throw IllegalStateException("Input type used in output position")
  }


  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RentalListingsConnectionFilterSet,
  ) {
    // Every filter is written only when present, so an unset filter sends no key at all rather
    // than a null, which the server can treat differently.
    if (value.baths is Optional.Present) {
      writer.y0("baths")
      // List-valued filters wrap the item adapter twice before the Optional wrapper; the same
      // composition repeats for the fields below with different item adapters.
      Adapters.e(Adapters.b(Adapters.a(Adapters.c))).toJson(writer, customScalarAdapters, value.baths)
    }
    if (value.beds is Optional.Present) {
      writer.y0("beds")
      Adapters.e(Adapters.b(Adapters.a(Adapters.c))).toJson(writer, customScalarAdapters, value.beds)
    }
    if (value.rent is Optional.Present) {
      writer.y0("rent")
      Adapters.e(Adapters.b(Adapters.a(Adapters.e))).toJson(writer, customScalarAdapters, value.rent)
    }
    if (value.tags is Optional.Present) {
      writer.y0("tags")
      Adapters.e(Adapters.b(Adapters.a(Adapters.e))).toJson(writer, customScalarAdapters, value.tags)
    }
    if (value.types is Optional.Present) {
      writer.y0("types")
      // Enum lists such as types, categories, terms and furnished are written item by item through
      // their own response adapters, which emit each raw value.
      Adapters.e(Adapters.b(Adapters.a(RentalListingType_ResponseAdapter
          ))).toJson(writer, customScalarAdapters, value.types)
    }
    if (value.listingTypes is Optional.Present) {
      writer.y0("listingTypes")
      Adapters.e(Adapters.b(Adapters.a(Adapters.a))).toJson(writer, customScalarAdapters,
          value.listingTypes)
    }
    if (value.size is Optional.Present) {
      writer.y0("size")
      Adapters.e(Adapters.b(Adapters.a(Adapters.e))).toJson(writer, customScalarAdapters, value.size)
    }
    if (value.parkingSpots is Optional.Present) {
      writer.y0("parkingSpots")
      Adapters.e(Adapters.b(Adapters.a(Adapters.b))).toJson(writer, customScalarAdapters,
          value.parkingSpots)
    }
    // petOptions and highlightStatus use a single wrapped adapter rather than a list composition.
    if (value.petOptions is Optional.Present) {
      writer.y0("petOptions")
      Adapters.e(Adapters.f).toJson(writer, customScalarAdapters, value.petOptions)
    }
    if (value.highlightStatus is Optional.Present) {
      writer.y0("highlightStatus")
      Adapters.e(Adapters.f).toJson(writer, customScalarAdapters, value.highlightStatus)
    }
    if (value.availability is Optional.Present) {
      writer.y0("availability")
      Adapters.e(Adapters.b(Adapters.a(Adapters.e))).toJson(writer, customScalarAdapters,
          value.availability)
    }
    if (value.amenities is Optional.Present) {
      writer.y0("amenities")
      Adapters.e(Adapters.b(Adapters.a(Adapters.e))).toJson(writer, customScalarAdapters,
          value.amenities)
    }
    if (value.categories is Optional.Present) {
      writer.y0("categories")
      Adapters.e(Adapters.b(Adapters.a(Category_ResponseAdapter
          ))).toJson(writer, customScalarAdapters, value.categories)
    }
    if (value.terms is Optional.Present) {
      writer.y0("terms")
      Adapters.e(Adapters.b(Adapters.a(TermType_ResponseAdapter
          ))).toJson(writer, customScalarAdapters, value.terms)
    }
    if (value.furnished is Optional.Present) {
      writer.y0("furnished")
      Adapters.e(Adapters.b(Adapters.a(FurnishedOption_ResponseAdapter
          ))).toJson(writer, customScalarAdapters, value.furnished)
    }
    // lastModified shares its item adapter with focus and box in PlaceInput.
    if (value.lastModified is Optional.Present) {
      writer.y0("lastModified")
      Adapters.e(Adapters.i).toJson(writer, customScalarAdapters, value.lastModified)
    }
  }
}
