/*
 * Converts the account-registration mutation's response JSON to RegisterMutation.Data and back.
 * Data delegates its single field, registerAccount, to the nested RegisterAccount adapter wrapped
 * in obj(), which opens and closes that inner object. Each fromJson loops over selectName, stores
 * decoded values by index in nullable locals, then constructs the result and enforces the required
 * fields. The toJson methods write every field in the order given by RESPONSE_NAMES.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.RegisterMutation
import com.melmefen.apollokotlin.type.RegisterAccountResultStatus
import com.melmefen.apollokotlin.type.adapter.RegisterAccountResultStatus_ResponseAdapter

object RegisterMutation_ResponseAdapter {
  object Data: Adapter<RegisterMutation.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("registerAccount")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterMutation.Data {
      var _registerAccount: RegisterMutation.RegisterAccount? = null

      while (true) {
        // The loop runs until selectName returns something other than a listed index. If
        // registerAccount never appears, the local stays null and the !! below throws.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _registerAccount = RegisterAccount.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return RegisterMutation.Data(
        registerAccount = _registerAccount!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RegisterMutation.Data
    ) {
      writer.name("registerAccount")
      RegisterAccount.obj().toJson(writer, customScalarAdapters, value.registerAccount)
    }
  }

  object RegisterAccount: Adapter<RegisterMutation.RegisterAccount> {
    /**
     * Each name's position here is the number its when branch matches, so reordering this list
     * requires renumbering the branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "status", "message",
        "errorDetails")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterMutation.RegisterAccount {
      var _typename: String? = null
      var _status: RegisterAccountResultStatus? = null
      var _message: String? = null
      var _errorDetails: List<List<String>>? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // status is decoded by the enum adapter for RegisterAccountResultStatus. Like
          // __typename, it must be present.
          1 -> _status = RegisterAccountResultStatus_ResponseAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> _message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // errorDetails is a nullable list whose elements are non-null lists of non-null strings,
          // e.g. [["email", "taken"]].
          3 -> _errorDetails =
              StringAdapter.list().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Only __typename and status are asserted with !!. message and errorDetails remain null if
      // the server omitted them or sent null.
      return RegisterMutation.RegisterAccount(
        __typename = _typename!!,
        status = _status!!,
        message = _message,
        errorDetails = _errorDetails
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RegisterMutation.RegisterAccount
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      writer.name("status")
      RegisterAccountResultStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)

      writer.name("message")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)

      // The same adapter chain used for reading is applied here. A null errorDetails is written as
      // JSON null, and a non-null value is written as an array of arrays of strings.
      writer.name("errorDetails")
      StringAdapter.list().list().nullable().toJson(writer, customScalarAdapters,
          value.errorDetails)
    }
  }
}
