/*
 * Writes the variables of a RentalListingSearchMapMarkersQuery as name/value pairs and never reads
 * them back. The method opens and closes no object itself, so the caller must already have an
 * object open on the writer. The keys are written in a fixed order: last, first, place, filters,
 * sortType. place is always written. Each of the others is written only when it is
 * Optional.Present, so an absent variable leaves no key at all.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.melmefen.apollokotlin.RentalListingSearchMapMarkersQuery
import com.melmefen.apollokotlin.type.adapter.PlaceInput_InputAdapter
import com.melmefen.apollokotlin.type.adapter.RentalListingsConnectionFilterSet_InputAdapter
import com.melmefen.apollokotlin.type.adapter.SortType_ResponseAdapter

public object RentalListingSearchMapMarkersQuery_VariablesAdapter :
    Adapter<RentalListingSearchMapMarkersQuery> {
  /**
   * Variables are only ever sent, so any call to read them throws IllegalStateException.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RentalListingSearchMapMarkersQuery = throw IllegalStateException("Input type used in output position")

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RentalListingSearchMapMarkersQuery,
  ) {
    // For Optional.Absent, both the name and the value are skipped, so the key is left out instead
    // of being sent as null.
    if (value.last is Optional.Present) {
      writer.name("last")
      // present() unwraps the Optional before the nullable int adapter writes it, so Present(null)
      // is written as a JSON null.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.last)
    }
    if (value.first is Optional.Present) {
      writer.name("first")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first)
    }
    // place has no presence check because the query always carries it.
    writer.name("place")
    PlaceInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.place)
    if (value.filters is Optional.Present) {
      writer.name("filters")
      // obj() writes the filter set as a nested object, and nullable() lets Present(null) go out
      // as an explicit JSON null.
      RentalListingsConnectionFilterSet_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filters)
    }
    if (value.sortType is Optional.Present) {
      writer.name("sortType")
      // The sort type goes through its enum adapter, wrapped so that a null inside Present is
      // accepted.
      SortType_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, value.sortType)
    }
  }
}
