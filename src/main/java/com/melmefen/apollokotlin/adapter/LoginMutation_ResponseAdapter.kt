/*
 * Parses and writes the JSON response of LoginMutation as a chain of nested adapters: Data, then
 * Login, then User, then the SearchAlert list, then Filters. Each fromJson first reads its own
 * keys by index in RESPONSE_NAMES. User, SearchAlert and Filters then rewind the reader and pass
 * the same object to a fragment adapter, which fills userFrag, searchAlertFrag or filtersFrag.
 * Rewinding needs a buffered object, so every call into these three goes through obj(true). toJson
 * walks the same chain and lets each fragment write its fields into the object already open.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.LoginMutation
import com.melmefen.apollokotlin.fragment.FiltersFragImpl_ResponseAdapter_FiltersFrag
import com.melmefen.apollokotlin.fragment.SearchAlertFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.UserFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.type.UserAuthInfoResultStatus
import com.melmefen.apollokotlin.type.adapter.UserAuthInfoResultStatus_ResponseAdapter

object LoginMutation_ResponseAdapter {
	object Data : Adapter<LoginMutation.Data> {
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginMutation.Data {
			var _login: LoginMutation.Login? = null
			while (true) {
				when (reader.selectName(RESPONSE_NAMES)) {
					0 -> _login = Login.obj().fromJson(reader, customScalarAdapters)
					else -> break
				}
			}
			// login is required, so the !! throws if the key never appeared.
			return LoginMutation.Data(
        login = _login!!
      )
		}

		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginMutation.Data) {
			writer.name("login")
			Login.obj().toJson(writer, customScalarAdapters, value.login)
		}
		private val RESPONSE_NAMES: List<String> = listOf("login")
	}

	object Login : Adapter<LoginMutation.Login> {
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginMutation.Login {
			var _typename: String? = null
			var _jwt: Any? = null
			var _message: String? = null
			var _status: UserAuthInfoResultStatus? = null
			var _user: LoginMutation.User? = null
			while (true) {
				// selectName maps the current key to its index in RESPONSE_NAMES; any other result
				// ends the loop.
				when (reader.selectName(RESPONSE_NAMES)) {
					0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
					1 -> _jwt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
					2 -> _message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
					3 -> _status = UserAuthInfoResultStatus_ResponseAdapter.fromJson(reader, customScalarAdapters)
					// obj(true) buffers the user object so User.fromJson can rewind it, and
					// nullable() turns a JSON null into a null user instead of failing.
					4 -> _user = User.obj(true).nullable().fromJson(reader, customScalarAdapters)
					else -> break
				}
			}
			// __typename and status must be present, while jwt, message and user fall back to
			// null; a reply holding only __typename, status and message yields jwt = null and user
			// = null.
			return LoginMutation.Login(
        __typename = _typename!!,
        jwt = _jwt,
        message = _message,
        status = _status!!,
        user = _user
      )
		}

		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginMutation.Login) {
			writer.name("__typename")
			StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
			writer.name("jwt")
			NullableAnyAdapter.toJson(writer, customScalarAdapters, value.jwt)
			writer.name("message")
			NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
			writer.name("status")
			UserAuthInfoResultStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
			writer.name("user")
			User.obj(true).nullable().toJson(writer, customScalarAdapters, value.user)
		}
		/**
		 * The order must match the when branches above; for example "user" is index 4.
		 */
		private val RESPONSE_NAMES: List<String> = listOf("__typename", "jwt", "message", "status", "user")
	}

	object User : Adapter<LoginMutation.User> {
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginMutation.User {
			var _typename: String? = null
			var _searchAlerts: List<LoginMutation.SearchAlert>? = null
			while (true) {
				when (reader.selectName(RESPONSE_NAMES)) {
					0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
					// Each alert is buffered by obj(true) for the rewind inside SearchAlert; with
					// list().nullable(), a null searchAlerts stays null and an empty array gives
					// an empty list.
					1 -> _searchAlerts = SearchAlert.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
					else -> break
				}
			}
			// After the loop the reader is at the end of the user object. rewind returns to its
			// start, so the fragment adapter reads the whole object again, including keys consumed
			// above. This works only because callers buffer the object with obj(true).
			reader.rewind()
			val userFrag = UserFragImpl_ResponseAdapter.UserFrag.fromJson(reader, customScalarAdapters)
			return LoginMutation.User(
        __typename = _typename!!,
        searchAlerts = _searchAlerts,
        userFrag = userFrag
      )
		}

		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginMutation.User) {
			writer.name("__typename")
			StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
			writer.name("searchAlerts")
			SearchAlert.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.searchAlerts)
			// No name is written before this call, so UserFrag.toJson adds its own keys to the
			// same object that already holds __typename and searchAlerts.
			UserFragImpl_ResponseAdapter.UserFrag.toJson(writer, customScalarAdapters, value.userFrag)
		}
		private val RESPONSE_NAMES: List<String> = listOf("__typename", "searchAlerts")
	}

	object SearchAlert : Adapter<LoginMutation.SearchAlert> {
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginMutation.SearchAlert {
			var _typename: String? = null
			var _filters: LoginMutation.Filters? = null
			while (true) {
				when (reader.selectName(RESPONSE_NAMES)) {
					0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
					// filters may be null, and it is buffered so that Filters.fromJson can rewind
					// it.
					1 -> _filters = Filters.obj(true).nullable().fromJson(reader, customScalarAdapters)
					else -> break
				}
			}
			// This is the same replay as in User: the fragment sees the full alert object, filters
			// included.
			reader.rewind()
			val searchAlertFrag = SearchAlertFragImpl_ResponseAdapter.SearchAlertFrag.fromJson(reader, customScalarAdapters)
			return LoginMutation.SearchAlert(
        __typename = _typename!!,
        filters = _filters,
        searchAlertFrag = searchAlertFrag
      )
		}

		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginMutation.SearchAlert) {
			writer.name("__typename")
			StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
			writer.name("filters")
			Filters.obj(true).nullable().toJson(writer, customScalarAdapters, value.filters)
			// The fragment's fields go into the same open object after __typename and filters.
			SearchAlertFragImpl_ResponseAdapter.SearchAlertFrag.toJson(writer, customScalarAdapters, value.searchAlertFrag)
		}
		private val RESPONSE_NAMES: List<String> = listOf("__typename", "filters")
	}

	object Filters : Adapter<LoginMutation.Filters> {
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginMutation.Filters {
			var _typename: String? = null
			while (true) {
				when (reader.selectName(RESPONSE_NAMES)) {
					0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
					else -> break
				}
			}
			// Only __typename is read directly here; after the rewind, the fragment adapter reads
			// the rest of the filters object.
			reader.rewind()
			val filtersFrag = FiltersFragImpl_ResponseAdapter_FiltersFrag.fromJson(reader, customScalarAdapters)
			return LoginMutation.Filters(
        __typename = _typename!!,
        filtersFrag = filtersFrag
      )
		}

		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginMutation.Filters) {
			writer.name("__typename")
			StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
			FiltersFragImpl_ResponseAdapter_FiltersFrag.toJson(writer, customScalarAdapters, value.filtersFrag)
		}
		private val RESPONSE_NAMES: List<String> = listOf("__typename")
	}
}
