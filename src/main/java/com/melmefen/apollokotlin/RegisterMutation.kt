/*
 * Describes a GraphQL register mutation that sends one RegisterAccountInput as the variable
 * accountInfo and reads back a status, an optional message and optional error details.
 * serializeVariables hands this instance to RegisterMutation_VariablesAdapter to write the
 * variables, and adapter() uses RegisterMutation_ResponseAdapter to build Data. As a data class,
 * two instances are equal when their accountInfo values are equal.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.RegisterMutation_ResponseAdapter
import com.melmefen.apollokotlin.adapter.RegisterMutation_VariablesAdapter
import com.melmefen.apollokotlin.type.RegisterAccountInput
import com.melmefen.apollokotlin.type.RegisterAccountResultStatus

public data class RegisterMutation(
  public val accountInfo: RegisterAccountInput
) : Mutation<RegisterMutation.Data> {

  public override fun id(): String = "99d73d312da57470d34af7e0f4e16ed5c7d900f9e0f2d4d3aae93d9016521546"

  public override fun document(): String = document

  public override fun name(): String = "register"

  public override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Mutation").build()).build()

  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters): Unit {
    // Passes the whole instance so the adapter can read accountInfo, which document declares as
    // the required variable of type RegisterAccountInput!.
    RegisterMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun adapter(): Adapter<Data> = RegisterMutation_ResponseAdapter.Data.obj()

  public data class Data(
    public val registerAccount: RegisterAccount
  ) : Mutation.Data

  public data class RegisterAccount(
    public val __typename: String,
    public val status: RegisterAccountResultStatus,
    public val message: String?,
    public val errorDetails: List<List<String>>?
  )

  public companion object {
    /**
     * ${'$'} inserts a literal dollar sign, so the text reads $accountInfo instead of starting a
     * Kotlin string template.
     */
    public val document: String = "mutation register(${'$'}accountInfo: RegisterAccountInput!)" +
        " { " +
        "registerAccount(accountInfo: ${'$'}accountInfo)" +
        " { __typename status message errorDetails }" +
        " }"
  }
}
