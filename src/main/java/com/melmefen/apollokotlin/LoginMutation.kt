/*
 * Describes a GraphQL login mutation that sends an email and password and reads back an auth
 * result with the user's profile. serializeVariables writes both variables, and adapter() decodes
 * the reply into Data. The reply then nests Login, an optional User, that user's optional search
 * alerts and each alert's optional filters. User, SearchAlert and Filters each pair their
 * __typename with a fragment model decoded from the same JSON object.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.LoginMutation_ResponseAdapter
import com.melmefen.apollokotlin.adapter.LoginMutation_VariablesAdapter
import com.melmefen.apollokotlin.fragment.FiltersFrag
import com.melmefen.apollokotlin.fragment.SearchAlertFrag
import com.melmefen.apollokotlin.fragment.UserFrag
import com.melmefen.apollokotlin.type.UserAuthInfoResultStatus

data class LoginMutation(
  val email: String,
  val password: String
) : Mutation<LoginMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Mutation").build()).build()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    // Both email and password are declared String! in the document, so the adapter writes each of
    // them on every call.
    LoginMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = LoginMutation_ResponseAdapter.Data.obj()

  data class Data(
    val login: Login
  ) : Mutation.Data

  /**
   * user is nullable, so a reply that carries only a status and message still decodes. jwt is Any?
   * and needs a check or cast by the caller.
   */
  data class Login(
    val __typename: String,
    val jwt: kotlin.Any?,
    val message: String?,
    val status: UserAuthInfoResultStatus,
    val user: User?
  )

  /**
   * searchAlerts may be null as a whole, and filters may be null on each SearchAlert, so code
   * walking alerts and their filters needs a null check at both levels.
   */
  data class User(
    val __typename: String,
    val searchAlerts: List<SearchAlert>?,
    val userFrag: UserFrag
  )

  data class SearchAlert(
    val __typename: String,
    val filters: Filters?,
    val searchAlertFrag: SearchAlertFrag
  )

  data class Filters(
    val __typename: String,
    val filtersFrag: FiltersFrag
  )

  companion object {
    /**
     * Defines UserFrag, SearchAlertFrag and FiltersFrag, matching the fragment models held by
     * User, SearchAlert and Filters. Each definition name must match its spread in the operation,
     * or the document is invalid GraphQL.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation Login(\$email: String!, \$password: String!) { login(credentials: { email: \$email password: \$password } ) { __typename jwt message status user { __typename ...UserFrag searchAlerts { __typename ...SearchAlertFrag filters { __typename ...FiltersFrag } } } } }  fragment UserFrag on User { __typename email id name phone }  fragment SearchAlertFrag on SearchAlert { __typename emailNotifications id name place { box focus namedArea namedAreaDistance { namedArea distance } } }  fragment FiltersFrag on FilterSetInfo { amenities availability baths beds categories furnished highlightStatus lastModified listingTypes parkingSpots petOptions rent size tags terms types }"

    const val OPERATION_ID: String =
        "17d208daeade1bc4dc056f395b00e96c38c5647cc3954f2fb512fea8616abc43"

    const val OPERATION_NAME: String = "Login"
  }
}
