/*
 * Converts the single totalCount field of a response fragment between JSON and MetaFrag.
 */
package com.melmefen.apollokotlin.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MetaFragImpl_ResponseAdapter {
  object MetaFrag : Adapter<com.melmefen.apollokotlin.fragment.MetaFrag> {
    private val RESPONSE_NAMES: List<String> = listOf("totalCount")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.MetaFrag {
      var _totalCount: Int? = null

      // Loops until selectName reports no more known fields, skipping unknown ones; a repeated
      // totalCount key overwrites the earlier value.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _totalCount = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // A response without totalCount fails here with NullPointerException from the non-null
      // assertion.
      return com.melmefen.apollokotlin.fragment.MetaFrag(
        totalCount = _totalCount!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.MetaFrag
    ) {
      // Writes only the field; opening and closing the JSON object is left to the caller.
      writer.name("totalCount")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    }
  }
}
