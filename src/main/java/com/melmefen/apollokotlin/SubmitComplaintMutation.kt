/*
 * Describes the submitComplaint GraphQL mutation, which sends one ComplaintInput and reads back a
 * typename, a status and an optional message. The Apollo runtime calls serializeVariables to write
 * the input through the variables adapter, and adapter() to parse the reply into Data and
 * SubmitComplaint. The id, document and name all come from the companion constants, so every
 * instance reports the same operation.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.`SubmitComplaintMutation_ResponseAdapter$Data`
import com.melmefen.apollokotlin.adapter.SubmitComplaintMutation_VariablesAdapter
import com.melmefen.apollokotlin.type.ComplaintInput
import com.melmefen.apollokotlin.type.SubmitComplaintResultStatus

data class SubmitComplaintMutation(
  val input: ComplaintInput
) : Mutation<SubmitComplaintMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Marks the response root as a field named data of object type Mutation.
   */
  override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Mutation").build()).build()

  override fun adapter(): Adapter<Data> = `SubmitComplaintMutation_ResponseAdapter$Data`.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Writes input as the single $input variable, which the document declares as non-null.
    SubmitComplaintMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  data class Data(
    val submitComplaint: SubmitComplaint
  ) : Mutation.Data

  /**
   * message is nullable, so a reply may carry a status with no text.
   */
  data class SubmitComplaint(
    val __typename: String,
    val status: SubmitComplaintResultStatus,
    val message: String?
  )

  companion object {
    /**
     * Constant returned by id() and shared by every instance.
     */
    const val OPERATION_ID: String =
        "6775ea5abb6be43bacf88578d4a4176bfd9fa56fb4941342e008311816780170"

    val OPERATION_DOCUMENT: String
      get() = "mutation submitComplaint(\$input: ComplaintInput!) { submitComplaint(input: \$input) { __typename status message } }"

    const val OPERATION_NAME: String = "submitComplaint"
  }
}
