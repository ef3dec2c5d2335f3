/*
 * Converts FiltersFrag to and from JSON, one key per field. fromJson starts every field at null,
 * asks selectName which of the sixteen listed keys comes next, and decodes that value with the
 * adapter for its type. When selectName returns anything else, the loop stops and the fragment is
 * built from whatever was read. toJson writes all sixteen keys in list order with the same
 * adapters, null values included.
 */
package com.melmefen.apollokotlin.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.melmefen.apollokotlin.type.Category
import com.melmefen.apollokotlin.type.FurnishedOption
import com.melmefen.apollokotlin.type.RentalListingType
import com.melmefen.apollokotlin.type.TermType
import com.melmefen.apollokotlin.type.adapter.Category_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.FurnishedOption_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.RentalListingType_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.TermType_ResponseAdapter

object FiltersFragImpl_ResponseAdapter_FiltersFrag : Adapter<FiltersFrag> {
  /**
   * Each name's position is the index the when branches match on, so reordering or inserting names
   * needs the same change below. For example, "baths" at index 2 pairs with branch 2.
   */
  private val RESPONSE_NAMES: List<String> = listOf("amenities", "availability", "baths", "beds", "categories", "furnished", "highlightStatus", "lastModified", "listingTypes", "parkingSpots", "petOptions", "rent", "size", "tags", "terms", "types")

  override  fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FiltersFrag {
    // A field stays null if its key never appears. That is a valid result, because every
    // FiltersFrag field is nullable.
    var amenities: List<Any>? = null
    var availability: List<Any>? = null
    var baths: List<Double>? = null
    var beds: List<Double>? = null
    var categories: List<Category>? = null
    var furnished: List<FurnishedOption>? = null
    var highlightStatus: String? = null
    var lastModified: Any? = null
    var listingTypes: List<String>? = null
    var parkingSpots: List<Int>? = null
    var petOptions: String? = null
    var rent: List<Any>? = null
    var size: List<Any>? = null
    var tags: List<Any>? = null
    var terms: List<TermType>? = null
    var types: List<RentalListingType>? = null

    // If a key appears twice, the later value overwrites the earlier one, because each branch
    // simply reassigns its variable.
    while (true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        // list().nullable() turns a JSON null for the whole list into null. Each element goes
        // through the non-null AnyAdapter, which maps JSON objects, arrays and scalars to Kotlin
        // values.
        0 -> amenities = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        1 -> availability = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        2 -> baths = DoubleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        3 -> beds = DoubleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        // Enum-typed lists decode each element through that type's response adapter, here
        // Category_ResponseAdapter.
        4 -> categories = Category_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        5 -> furnished = FurnishedOption_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        // No nullable() wrapper is needed, because NullableStringAdapter already maps JSON null to
        // null.
        6 -> highlightStatus = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // lastModified is the only field read as a single untyped value rather than a list.
        7 -> lastModified = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
        8 -> listingTypes = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        // For example, {"parkingSpots":[1,2]} gives parkingSpots = listOf(1, 2), while every key
        // that is not present remains null.
        9 -> parkingSpots = IntAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        10 -> petOptions = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        11 -> rent = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        12 -> size = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        13 -> tags = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        14 -> terms = TermType_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        15 -> types = RentalListingType_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // No field is checked with !!, so an empty JSON object yields a FiltersFrag whose sixteen
    // fields are all null.
    return FiltersFrag(
        amenities = amenities,
        availability = availability,
        baths = baths,
        beds = beds,
        categories = categories,
        furnished = furnished,
        highlightStatus = highlightStatus,
        lastModified = lastModified,
        listingTypes = listingTypes,
        parkingSpots = parkingSpots,
        petOptions = petOptions,
        rent = rent,
        size = size,
        tags = tags,
        terms = terms,
        types = types
    )
  }

  /**
   * Only names and values are written here, so the caller must have opened the object. Null fields
   * are written as JSON null rather than skipped, because each nullable adapter writes the null
   * itself.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FiltersFrag) {
    writer.name("amenities")
    AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.amenities)
    writer.name("availability")
    AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.availability)
    writer.name("baths")
    DoubleAdapter.list().nullable().toJson(writer, customScalarAdapters, value.baths)
    writer.name("beds")
    DoubleAdapter.list().nullable().toJson(writer, customScalarAdapters, value.beds)
    writer.name("categories")
    Category_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters, value.categories)
    writer.name("furnished")
    FurnishedOption_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters, value.furnished)
    writer.name("highlightStatus")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.highlightStatus)
    writer.name("lastModified")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.lastModified)
    writer.name("listingTypes")
    StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.listingTypes)
    writer.name("parkingSpots")
    IntAdapter.list().nullable().toJson(writer, customScalarAdapters, value.parkingSpots)
    writer.name("petOptions")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.petOptions)
    writer.name("rent")
    AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.rent)
    writer.name("size")
    AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.size)
    writer.name("tags")
    AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tags)
    writer.name("terms")
    TermType_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters, value.terms)
    writer.name("types")
    // Writes follow RESPONSE_NAMES order, with types last, though fromJson does not depend on the
    // order of keys.
    RentalListingType_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters, value.types)
  }
}
