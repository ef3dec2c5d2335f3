/*
 * Reads and writes the JSON response of GetAuthTokenMutation. Data.fromJson reads the top-level
 * object and passes the acquireAuthInfo value to AcquireAuthInfo through obj(), which opens and
 * closes that nested JSON object around the inner adapter. Each fromJson picks fields by their
 * index in its own RESPONSE_NAMES list. toJson follows the same path and writes the keys in list
 * order.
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
import com.melmefen.apollokotlin.GetAuthTokenMutation
import com.melmefen.apollokotlin.type.AuthInfoResultStatus
import com.melmefen.apollokotlin.type.adapter.AuthInfoResultStatus_ResponseAdapter

object GetAuthTokenMutation_ResponseAdapter {
	object Data : Adapter<GetAuthTokenMutation.Data> {
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetAuthTokenMutation.Data {
			var _acquireAuthInfo: GetAuthTokenMutation.AcquireAuthInfo? = null
			while (true) {
				// selectName gives the current key's index in RESPONSE_NAMES, so keys are matched
				// by name whatever their order; any other result ends the loop.
				when (reader.selectName(RESPONSE_NAMES)) {
					0 -> _acquireAuthInfo = AcquireAuthInfo.obj().fromJson(reader, customScalarAdapters)
					else -> break
				}
			}
			// The !! throws when acquireAuthInfo never appeared in the object, so a response
			// without it fails here instead of producing a Data.
			return GetAuthTokenMutation.Data(
        acquireAuthInfo = _acquireAuthInfo!!
      )
		}

		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetAuthTokenMutation.Data) {
			writer.name("acquireAuthInfo")
			AcquireAuthInfo.obj().toJson(writer, customScalarAdapters, value.acquireAuthInfo)
		}
		private val RESPONSE_NAMES: List<String> = listOf("acquireAuthInfo")
	}

	object AcquireAuthInfo : Adapter<GetAuthTokenMutation.AcquireAuthInfo> {
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetAuthTokenMutation.AcquireAuthInfo {
			var _typename: String? = null
			var _status: AuthInfoResultStatus? = null
			// jwt goes through NullableAnyAdapter, so whatever JSON value arrives is kept untyped,
			// and it stays null when the key is absent.
			var _jwt: Any? = null
			var _message: String? = null
			while (true) {
				when (reader.selectName(RESPONSE_NAMES)) {
					0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
					1 -> _status = AuthInfoResultStatus_ResponseAdapter.fromJson(reader, customScalarAdapters)
					2 -> _jwt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
					3 -> _message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
					else -> break
				}
			}
			// __typename and status are required and throw via !! if missing, while jwt and
			// message fall back to null; an object holding only __typename and status yields jwt =
			// null and message = null.
			return GetAuthTokenMutation.AcquireAuthInfo(
        __typename = _typename!!,
        status = _status!!,
        jwt = _jwt,
        message = _message
      )
		}

		/**
		 * All four keys are written every time, so a null jwt or message comes out as an explicit
		 * JSON null rather than being left out.
		 */
		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetAuthTokenMutation.AcquireAuthInfo) {
			writer.name("__typename")
			StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
			writer.name("status")
			AuthInfoResultStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
			writer.name("jwt")
			NullableAnyAdapter.toJson(writer, customScalarAdapters, value.jwt)
			writer.name("message")
			NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
		}
		/**
		 * The positions here must match the when branches in fromJson; for example "status" is
		 * index 1 and is read with AuthInfoResultStatus_ResponseAdapter.
		 */
		private val RESPONSE_NAMES: List<String> = listOf("__typename", "status", "jwt", "message")
	}
}
