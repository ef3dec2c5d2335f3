/*
 * Describes the submitLead GraphQL mutation, which sends one LeadSubmissionInput and reads back a
 * typename, a state and an optional reason. serializeVariables writes the submission through the
 * variables adapter, and adapter() parses the reply into Data and SubmitLead. The id, document and
 * name come from the companion constants, so every instance reports the same operation.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.SubmitLeadMutation_ResponseAdapter_Data
import com.melmefen.apollokotlin.adapter.SubmitLeadMutation_VariablesAdapter
import com.melmefen.apollokotlin.type.LeadSubmissionInput
import com.melmefen.apollokotlin.type.LeadSubmissionState

data class SubmitLeadMutation(
  val submission: LeadSubmissionInput
) : Mutation<SubmitLeadMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Marks the response root as a field named data of object type Mutation.
   */
  override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Mutation").build()).build()

  override fun adapter(): Adapter<Data> = SubmitLeadMutation_ResponseAdapter_Data.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Writes submission as the single $submission variable, which the document declares as
    // non-null.
    SubmitLeadMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  data class Data(
    val submitLead: SubmitLead
  ) : Mutation.Data

  /**
   * reason is nullable, so a reply can carry a state with no reason text.
   */
  data class SubmitLead(
    val __typename: String,
    val state: LeadSubmissionState,
    val reason: String?
  )

  companion object {
    /**
     * Constant returned by id() and shared by every instance.
     */
    const val OPERATION_ID: String =
        "62d1e8c42f370c8ad2124f721bc6beebfe97bfff2c57055275b5acb10a289b13"

    val OPERATION_DOCUMENT: String
      get() = "mutation submitLead(\$submission: LeadSubmissionInput!) { submitLead(submission: \$submission) { __typename state reason } }"

    const val OPERATION_NAME: String = "submitLead"
  }
}
