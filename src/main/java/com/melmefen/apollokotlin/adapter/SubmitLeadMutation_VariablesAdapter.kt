/*
 * Writes the variables of SubmitLeadMutation as JSON. Its single variable, submission, is
 * serialized by LeadSubmissionInput_InputAdapter wrapped with obj().
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.SubmitLeadMutation
import com.melmefen.apollokotlin.type.adapter.LeadSubmissionInput_InputAdapter

object SubmitLeadMutation_VariablesAdapter : Adapter<SubmitLeadMutation> {
  /**
   * Reading variables is not supported, so any call throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubmitLeadMutation {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Only a name and its value are written, with no braces, so the caller must already have opened
   * the enclosing object.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubmitLeadMutation) {
    writer.name("submission")
    LeadSubmissionInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.submission)
  }
}
