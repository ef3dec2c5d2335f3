/*
 * Describes a GraphQL mutation that exchanges an API key for an authorization result.
 * serializeVariables writes apiKey, and the client sends the document or id. adapter() then
 * decodes the reply into Data, whose single non-null acquireAuthInfo holds the status, jwt and
 * message fields.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.GetAuthTokenMutation_ResponseAdapter
import com.melmefen.apollokotlin.adapter.GetAuthTokenMutation_VariablesAdapter
import com.melmefen.apollokotlin.type.AuthInfoResultStatus

data class GetAuthTokenMutation(
  val apiKey: String
) : Mutation<GetAuthTokenMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Mutation").build()).build()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    // The adapter reads apiKey from this instance and writes it as the $apiKey variable, which the
    // document declares as String! and nests inside the credentials input object.
    GetAuthTokenMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetAuthTokenMutation_ResponseAdapter.Data.obj()

  data class Data(
    val acquireAuthInfo: AcquireAuthInfo
  ) : Mutation.Data

  /**
   * status is always present, while jwt and message may be null. jwt is typed Any?, so callers
   * must check and convert it themselves before use.
   */
  data class AcquireAuthInfo(
    val __typename: String,
    val status: AuthInfoResultStatus,
    val jwt: kotlin.Any?,
    val message: String?
  )

  companion object {
    val OPERATION_DOCUMENT: String
      get() = "mutation getAuthToken(\$apiKey: String!) { acquireAuthInfo(credentials: { apiKey: \$apiKey } ) { __typename status jwt message } }"

    const val OPERATION_ID: String =
        "364166b51e90ea2a863e945cf94bb3bd8e3ff324e3eaae5f8a5c427907f7e49f"

    const val OPERATION_NAME: String = "getAuthToken"
  }
}
