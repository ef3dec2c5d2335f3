/*
 * Converts the JSON response of FetchActiveUserQuery to and from its Kotlin model, a tree of Data,
 * then ActiveUser, then a list of SearchAlert, then Filters. Each nested object is read through
 * obj(true), which buffers that object so its adapter can call reader.rewind() after reading its
 * own fields. A fragment adapter (UserFrag, SearchAlertFrag or FiltersFrag) then reads the same
 * object again from its start. The order is fixed: own fields first, then rewind, then the
 * fragment. On write, the fragment adapter is called without a field name, so its fields go into
 * the same object right after the adapter's own.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.FetchActiveUserQuery
import com.melmefen.apollokotlin.fragment.FiltersFrag
import com.melmefen.apollokotlin.fragment.FiltersFragImpl_ResponseAdapter_FiltersFrag
import com.melmefen.apollokotlin.fragment.SearchAlertFrag
import com.melmefen.apollokotlin.fragment.SearchAlertFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.UserFrag
import com.melmefen.apollokotlin.fragment.UserFragImpl_ResponseAdapter

object FetchActiveUserQuery_ResponseAdapter {
  object ActiveUser: Adapter<FetchActiveUserQuery.ActiveUser> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "searchAlerts")

    /**
     * Must be reached through obj(true), as Data does, because the rewind() below needs the
     * buffered object; __typename is required, and a missing key makes the !! throw
     * NullPointerException.
     */
    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): FetchActiveUserQuery.ActiveUser {
      var _typename: String? = null
      var _searchAlerts: List<FetchActiveUserQuery.SearchAlert>? = null
      // For {"__typename":"T","searchAlerts":null}, selectName yields 0 and then 1, and the next
      // non-index result ends the loop with searchAlerts left null.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // searchAlerts may be null as a whole, but each element is a non-null SearchAlert
          // object, and each one is buffered for its own rewind.
          1 -> _searchAlerts = SearchAlert.obj(true).list().nullable()
          .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment reads the same object again from its start
      reader.rewind()
      val _userFrag: UserFrag = UserFragImpl_ResponseAdapter.UserFrag.fromJson(reader, customScalarAdapters)
      return FetchActiveUserQuery.ActiveUser(
        __typename = _typename!!,
        searchAlerts = _searchAlerts,
        userFrag = _userFrag
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: FetchActiveUserQuery.ActiveUser,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("searchAlerts")
      SearchAlert.obj(true).list().nullable()
      .toJson(writer, customScalarAdapters, value.searchAlerts)
      UserFragImpl_ResponseAdapter.UserFrag.toJson(writer, customScalarAdapters, value.userFrag)
    }
  }

  object Data: Adapter<FetchActiveUserQuery.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("activeUser")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): FetchActiveUserQuery.Data {
      var _activeUser: FetchActiveUserQuery.ActiveUser? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // activeUser may be JSON null; in that case Data holds null and the ActiveUser adapter
          // does not run.
          0 -> _activeUser = ActiveUser.obj(true).nullable()
          .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return FetchActiveUserQuery.Data(
        activeUser = _activeUser
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: FetchActiveUserQuery.Data,
    ) {
      writer.name("activeUser")
      ActiveUser.obj(true).nullable()
      .toJson(writer, customScalarAdapters, value.activeUser)
    }
  }

  object Filters: Adapter<FetchActiveUserQuery.Filters> {
    /**
     * Only __typename is read directly here; all further data for this object comes from the
     * fragment adapter after the rewind.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): FetchActiveUserQuery.Filters {
      // Stays null if the object lacks __typename, and the !! at construction then throws
      // NullPointerException after the fragment has been read.
      var _typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment reads the same object again from its start
      reader.rewind()
      val _filtersFrag: FiltersFrag = FiltersFragImpl_ResponseAdapter_FiltersFrag.fromJson(reader, customScalarAdapters)
      return FetchActiveUserQuery.Filters(
        __typename = _typename!!,
        filtersFrag = _filtersFrag
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: FetchActiveUserQuery.Filters,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      FiltersFragImpl_ResponseAdapter_FiltersFrag.toJson(writer, customScalarAdapters, value.filtersFrag)
    }
  }

  object SearchAlert: Adapter<FetchActiveUserQuery.SearchAlert> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "filters")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): FetchActiveUserQuery.SearchAlert {
      var _typename: String? = null
      var _filters: FetchActiveUserQuery.Filters? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // filters may be null; when it is present it is read with obj(true), so Filters can
          // rewind inside its own object.
          1 -> _filters = Filters.obj(true).nullable()
          .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment reads the same object again from its start
      reader.rewind()
      val _searchAlertFrag: SearchAlertFrag = SearchAlertFragImpl_ResponseAdapter.SearchAlertFrag.fromJson(reader, customScalarAdapters)
      return FetchActiveUserQuery.SearchAlert(
        __typename = _typename!!,
        filters = _filters,
        searchAlertFrag = _searchAlertFrag
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: FetchActiveUserQuery.SearchAlert,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // filters is written even when it is null, as a JSON null value.
      writer.name("filters")
      Filters.obj(true).nullable()
      .toJson(writer, customScalarAdapters, value.filters)
      SearchAlertFragImpl_ResponseAdapter.SearchAlertFrag.toJson(writer, customScalarAdapters, value.searchAlertFrag)
    }
  }
}
