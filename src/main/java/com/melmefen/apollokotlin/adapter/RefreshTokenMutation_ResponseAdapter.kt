/*
 * Converts the refresh-token mutation's response JSON to RefreshTokenMutation.Data and back. Data
 * reads its one field, refreshAuthInfo, and hands the nested object to the RefreshAuthInfo adapter
 * through obj(), which brackets it with begin and end object calls. Both readers follow the same
 * pattern: they collect values into nullable locals while selectName returns a known index, then
 * build the result and assert the required fields. Both writers emit every field in the order of
 * RESPONSE_NAMES.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.RefreshTokenMutation
import com.melmefen.apollokotlin.type.AuthInfoResultStatus
import com.melmefen.apollokotlin.type.adapter.AuthInfoResultStatus_ResponseAdapter

object RefreshTokenMutation_ResponseAdapter {
  object Data: Adapter<RefreshTokenMutation.Data> {
    /**
     * The position of each name in this list is the number selectName returns and the when branch
     * matches. Reordering the list therefore means renumbering the branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf("refreshAuthInfo")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RefreshTokenMutation.Data {
      var _refreshAuthInfo: RefreshTokenMutation.RefreshAuthInfo? = null

      // Field order in the JSON does not matter, because each listed name maps to its own index. A
      // repeated name overwrites the earlier value, and any result other than a listed index ends
      // the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _refreshAuthInfo = RefreshAuthInfo.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The !! throws a NullPointerException if refreshAuthInfo never appeared. A response without
      // it fails here instead of producing a partial Data.
      return RefreshTokenMutation.Data(
        refreshAuthInfo = _refreshAuthInfo!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RefreshTokenMutation.Data
    ) {
      writer.name("refreshAuthInfo")
      RefreshAuthInfo.obj().toJson(writer, customScalarAdapters, value.refreshAuthInfo)
    }
  }

  object RefreshAuthInfo: Adapter<RefreshTokenMutation.RefreshAuthInfo> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "status", "jwt", "message")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RefreshTokenMutation.RefreshAuthInfo {
      var _typename: String? = null
      var _status: AuthInfoResultStatus? = null
      // jwt is typed Any? and read with NullableAnyAdapter. Whatever JSON value arrives is
      // accepted without any scalar conversion, and null is allowed.
      var _jwt: Any? = null
      var _message: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _status = AuthInfoResultStatus_ResponseAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> _jwt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          3 -> _message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // __typename and status are required, and the !! throws if either is absent. jwt and message
      // simply stay null when they are missing.
      return RefreshTokenMutation.RefreshAuthInfo(
        __typename = _typename!!,
        status = _status!!,
        jwt = _jwt,
        message = _message
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RefreshTokenMutation.RefreshAuthInfo
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      writer.name("status")
      AuthInfoResultStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)

      writer.name("jwt")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.jwt)

      writer.name("message")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
    }
  }
}
