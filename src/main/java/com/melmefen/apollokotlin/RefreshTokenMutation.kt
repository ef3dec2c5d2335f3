/*
 * Describes a GraphQL mutation with no arguments that asks the server to refresh auth info and
 * reads back a status, a jwt value and an optional message. document() returns the companion's
 * query text, and adapter() hands response parsing to RefreshTokenMutation_ResponseAdapter, which
 * yields Data holding one RefreshAuthInfo.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.RefreshTokenMutation_ResponseAdapter
import com.melmefen.apollokotlin.type.AuthInfoResultStatus

public class RefreshTokenMutation() : Mutation<RefreshTokenMutation.Data> {

  public companion object {
    public val document: String =
        "mutation refreshToken {" +
        " refreshAuthInfo { __typename status jwt message } }"
  }

  public override fun id(): String = "8cc3db0dd6888c62dafd087e7980b8b6c3e1cbc54380336d25572161a4dcfb3f"

  public override fun document(): String = document

  public override fun name(): String = "refreshToken"

  public override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Mutation").build()).build()

  /**
   * Left empty because the query declares no variables, so nothing is written to the writer.
   */
  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters): Unit {
  }

  public override fun adapter(): Adapter<Data> = RefreshTokenMutation_ResponseAdapter.Data.obj()

  /**
   * The class has no constructor fields, so any two instances are interchangeable and equality and
   * hashCode depend on the class alone.
   */
  public override fun equals(other: kotlin.Any?): Boolean = other != null && other::class ==
      RefreshTokenMutation::class

  public override fun hashCode(): Int = RefreshTokenMutation::class.hashCode()

  public data class Data(
    public val refreshAuthInfo: RefreshAuthInfo
  ) : Mutation.Data

  /**
   * jwt is typed Any?, so callers must check for null and cast it before use.
   */
  public data class RefreshAuthInfo(
    public val __typename: kotlin.String,
    public val status: AuthInfoResultStatus,
    public val jwt: kotlin.Any?,
    public val message: kotlin.String?
  )
}
