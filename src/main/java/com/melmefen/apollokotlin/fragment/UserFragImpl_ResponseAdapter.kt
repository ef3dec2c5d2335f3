/*
 * Converts UserFrag records to and from JSON for Apollo. fromJson collects fields into locals in
 * whatever order the keys arrive, then builds the record; toJson writes all five fields in a fixed
 * order. Neither method opens or closes the JSON object, so the caller must wrap each call.
 */
package com.melmefen.apollokotlin.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UserFragImpl_ResponseAdapter {
  object UserFrag : Adapter<com.melmefen.apollokotlin.fragment.UserFrag> {
    /**
     * The index of each name here is the branch number in fromJson, so this list and the when
     * branches must stay in the same order.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
      "email",
      "id",
      "name",
      "phone"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.UserFrag {
      var __typename: String? = null
      var email: String? = null
      var id: String? = null
      var name: String? = null
      var phone: String? = null
      while (true) {
        // Keys may come in any order; any result other than 0 to 4 ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> email = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> phone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The !! calls throw if __typename, email or id never appeared. name and phone stay null
      // when absent, e.g. keys id, email and __typename alone give name = null and phone = null.
      return com.melmefen.apollokotlin.fragment.UserFrag(
       __typename = __typename!!,
       email = email!!,
       id = id!!,
       name = name,
       phone = phone
       )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.UserFrag,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("email")
      StringAdapter.toJson(writer, customScalarAdapters, value.email)
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("phone")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phone)
    }
  }
}
