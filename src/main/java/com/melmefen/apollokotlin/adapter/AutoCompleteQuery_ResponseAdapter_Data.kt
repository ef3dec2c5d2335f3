/*
 * Decodes the query's top-level data object. Its single typeahead field holds the list of
 * suggestions, and the Typeahead adapter decodes each one.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.AutoCompleteQuery.Data
import com.melmefen.apollokotlin.AutoCompleteQuery.Typeahead

object AutoCompleteQuery_ResponseAdapter_Data : Adapter<Data> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "typeahead"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var _typeahead: List<Typeahead>? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The chain reads JSON null as a null list and otherwise expects an array whose elements
        // are all objects; the elements themselves are not nullable.
        0 -> _typeahead =
            AutoCompleteQuery_ResponseAdapter_Typeahead.obj(false).list().nullable()
            .fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If typeahead never appears, the list stays null rather than failing, unlike the fields
    // forced with !! in the other adapters.
    return Data(
      typeahead = _typeahead
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: Data
  ) {
    writer.name("typeahead")
    AutoCompleteQuery_ResponseAdapter_Typeahead.obj(false).list().nullable()
        .toJson(writer, customScalarAdapters, value.typeahead)
  }
}
