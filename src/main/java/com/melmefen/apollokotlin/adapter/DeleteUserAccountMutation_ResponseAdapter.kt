/*
 * Converts the JSON response of DeleteUserAccountMutation to and from its Kotlin model. Data reads
 * the top-level deleteAccount field and passes it to DeleteAccount through obj(), which opens and
 * closes the nested object around the field reads. Both fromJson methods collect fields by their
 * index in RESPONSE_NAMES until selectName stops matching, then build the model. Both toJson
 * methods write the fields back in a fixed order.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.DeleteUserAccountMutation
import com.melmefen.apollokotlin.type.DeleteAccountResultStatus
import com.melmefen.apollokotlin.type.adapter.DeleteAccountResultStatus_ResponseAdapter

object DeleteUserAccountMutation_ResponseAdapter {
  object Data: Adapter<DeleteUserAccountMutation.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("deleteAccount")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): DeleteUserAccountMutation.Data {
      // Stays null until the field is read; if the response lacks deleteAccount, the !! below
      // throws NullPointerException.
      var _deleteAccount: DeleteUserAccountMutation.DeleteAccount? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _deleteAccount = DeleteAccount.obj()
          .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return DeleteUserAccountMutation.Data(
        deleteAccount = _deleteAccount!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: DeleteUserAccountMutation.Data,
    ) {
      writer.name("deleteAccount")
      DeleteAccount.obj()
      .toJson(writer, customScalarAdapters, value.deleteAccount)
    }
  }

  object DeleteAccount: Adapter<DeleteUserAccountMutation.DeleteAccount> {
    private val RESPONSE_NAMES: List<String> = listOf("status", "message", "errorDetails")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): DeleteUserAccountMutation.DeleteAccount {
      var _status: DeleteAccountResultStatus? = null
      var _message: String? = null
      var _errorDetails: List<List<String>>? = null
      while (true) {
        // selectName gives the index of the matched name in RESPONSE_NAMES, so 0 is status, 1 is
        // message and 2 is errorDetails; any other result ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _status = DeleteAccountResultStatus_ResponseAdapter.fromJson(reader, customScalarAdapters)
          1 -> _message = NullableStringAdapter
          .fromJson(reader, customScalarAdapters)
          // A nullable list of lists of non-null strings, for example [["a","b"],["c"]], or null
          // for the whole value.
          2 -> _errorDetails = StringAdapter.list().list().nullable()
          .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only status is required here; message and errorDetails stay null when the keys are absent.
      return DeleteUserAccountMutation.DeleteAccount(
        status = _status!!,
        message = _message,
        errorDetails = _errorDetails
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: DeleteUserAccountMutation.DeleteAccount,
    ) {
      // Every field is written, and null values are written as JSON null, so the output always has
      // all three keys.
      writer.name("status")
      DeleteAccountResultStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
      writer.name("message")
      NullableStringAdapter
        .toJson(writer, customScalarAdapters, value.message)
      writer.name("errorDetails")
      StringAdapter.list().list().nullable()
      .toJson(writer, customScalarAdapters, value.errorDetails)
    }
  }
}
