/*
 * Converts the submitLead object between JSON and SubmitLeadMutation.SubmitLead, whose three
 * fields are __typename, state and reason. fromJson loops over the keys, matches each against
 * RESPONSE_NAMES and reads its value with the matching string or enum adapter. toJson writes the
 * three keys in a fixed order with the same adapters, so values it writes can be read back.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.SubmitLeadMutation
import com.melmefen.apollokotlin.type.LeadSubmissionState
import com.melmefen.apollokotlin.type.adapter.LeadSubmissionState_ResponseAdapter

object SubmitLeadMutation_ResponseAdapter_SubmitLead : Adapter<SubmitLeadMutation.SubmitLead> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename", "state", "reason")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubmitLeadMutation.SubmitLead {
    var __typename: String? = null
    var state: LeadSubmissionState? = null
    var reason: String? = null
    // Keys may arrive in any order. Each matched index fills its variable, and any other
    // selectName result ends the loop.
    while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> state = LeadSubmissionState_ResponseAdapter.fromJson(reader, customScalarAdapters)
        2 -> reason = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // __typename and state are required, and !! throws NullPointerException when either is absent.
    // reason stays null when it is missing or JSON null.
    return SubmitLeadMutation.SubmitLead(
        __typename = __typename!!,
            state = state!!,
            reason = reason
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubmitLeadMutation.SubmitLead) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    writer.name("state")
    LeadSubmissionState_ResponseAdapter.toJson(writer, customScalarAdapters, value.state)

    writer.name("reason")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.reason)

  }
}
