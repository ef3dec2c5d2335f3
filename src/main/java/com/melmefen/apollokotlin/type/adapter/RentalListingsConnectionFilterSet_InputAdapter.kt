/*
 * Writes a RentalListingsConnectionFilterSet as the fields of a JSON object for a GraphQL input,
 * and throws IllegalStateException on reading because the type is input-only. Each field is
 * written only when the caller set it to Optional.Present, so an empty filter set writes no keys.
 * Most fields are lists built from an element adapter wrapped by list(), nullable() and present().
 * That lets each field be absent, an explicit null, or an array. Keys are written in the fixed
 * order below, and the caller must supply the surrounding braces.
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.type.RentalListingsConnectionFilterSet

object RentalListingsConnectionFilterSet_InputAdapter : Adapter<RentalListingsConnectionFilterSet> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RentalListingsConnectionFilterSet {
    // Always throws, so this adapter cannot decode server data.
    throw IllegalStateException("Input type used in output position")
  }


  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RentalListingsConnectionFilterSet,
  ) {
    // The wrapper order sets the shape: list() makes an array of non-null doubles, nullable()
    // allows the whole list to be null, and present() unwraps the Optional. Present(listOf(1.0,
    // 2.5)) writes "baths": [1.0, 2.5].
    if (value.baths is Optional.Present) {
      writer.name("baths")
      DoubleAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.baths)
    }
    if (value.beds is Optional.Present) {
      writer.name("beds")
      DoubleAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.beds)
    }
    // rent, tags, size, availability and amenities use AnyAdapter elements, so each entry is
    // written as a generic JSON value of whatever Kotlin type it holds.
    if (value.rent is Optional.Present) {
      writer.name("rent")
      AnyAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.rent)
    }
    if (value.tags is Optional.Present) {
      writer.name("tags")
      AnyAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.tags)
    }
    // RentalListingType_ResponseAdapter writes each element's rawValue, so the enum list becomes a
    // JSON array of strings.
    if (value.types is Optional.Present) {
      writer.name("types")
      RentalListingType_ResponseAdapter
          .list().nullable().present().toJson(writer, customScalarAdapters, value.types)
    }
    // listingTypes is sent as plain strings, unlike types, which goes through the enum adapter.
    if (value.listingTypes is Optional.Present) {
      writer.name("listingTypes")
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters,
          value.listingTypes)
    }
    if (value.size is Optional.Present) {
      writer.name("size")
      AnyAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.size)
    }
    // Elements must be non-null Ints; only the list as a whole may be null.
    if (value.parkingSpots is Optional.Present) {
      writer.name("parkingSpots")
      IntAdapter.list().nullable().present().toJson(writer, customScalarAdapters,
          value.parkingSpots)
    }
    // petOptions and highlightStatus are single nullable strings rather than lists.
    if (value.petOptions is Optional.Present) {
      writer.name("petOptions")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.petOptions)
    }
    if (value.highlightStatus is Optional.Present) {
      writer.name("highlightStatus")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.highlightStatus)
    }
    if (value.availability is Optional.Present) {
      writer.name("availability")
      AnyAdapter.list().nullable().present().toJson(writer, customScalarAdapters,
          value.availability)
    }
    if (value.amenities is Optional.Present) {
      writer.name("amenities")
      AnyAdapter.list().nullable().present().toJson(writer, customScalarAdapters,
          value.amenities)
    }
    // categories, terms and furnished write their elements through Category_ResponseAdapter,
    // TermType_ResponseAdapter and FurnishedOption_ResponseAdapter respectively.
    if (value.categories is Optional.Present) {
      writer.name("categories")
      Category_ResponseAdapter
          .list().nullable().present().toJson(writer, customScalarAdapters, value.categories)
    }
    if (value.terms is Optional.Present) {
      writer.name("terms")
      TermType_ResponseAdapter
          .list().nullable().present().toJson(writer, customScalarAdapters, value.terms)
    }
    if (value.furnished is Optional.Present) {
      writer.name("furnished")
      FurnishedOption_ResponseAdapter
          .list().nullable().present().toJson(writer, customScalarAdapters, value.furnished)
    }
    // lastModified is one value, not a list, written as a generic JSON value or null.
    if (value.lastModified is Optional.Present) {
      writer.name("lastModified")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.lastModified)
    }
  }
}
