/*
 * Writes the variables of a SearchListingsWithFilterQuery into an object the caller has already
 * opened, and refuses to read them. place is written first and always. filters, sortType and last
 * follow in that order, each only when it is Optional.Present. Absent variables therefore leave no
 * key, while Present(null) sends an explicit JSON null.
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
import com.melmefen.apollokotlin.SearchListingsWithFilterQuery
import com.melmefen.apollokotlin.type.adapter.PlaceInput_InputAdapter
import com.melmefen.apollokotlin.type.adapter.RentalListingsConnectionFilterSet_InputAdapter
import com.melmefen.apollokotlin.type.adapter.SortType_ResponseAdapter

public object SearchListingsWithFilterQuery_VariablesAdapter : Adapter<SearchListingsWithFilterQuery>
    {
  /**
   * Reading variables is unsupported, and any call throws IllegalStateException.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchListingsWithFilterQuery = throw IllegalStateException("Input type used in output position")

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchListingsWithFilterQuery,
  ) {
    // place is required, so it has no presence check.
    writer.name("place")
    PlaceInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.place)
    // Optional.Absent writes nothing, while Present(null) still writes the key with a null value.
    if (value.filters is Optional.Present) {
      writer.name("filters")
      // obj() nests the filter set as its own object, and nullable() allows that object to be
      // null.
      RentalListingsConnectionFilterSet_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filters)
    }
    if (value.sortType is Optional.Present) {
      writer.name("sortType")
      SortType_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, value.sortType)
    }
    if (value.last is Optional.Present) {
      writer.name("last")
      // present() unwraps the Optional, so the nullable int adapter writes either the number or
      // null.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.last)
    }
  }
}
