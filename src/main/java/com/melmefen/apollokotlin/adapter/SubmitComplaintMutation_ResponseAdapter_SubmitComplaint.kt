/*
 * Reads and writes the result of submitting a complaint. It has three fields: a required
 * __typename, a required status decoded by the SubmitComplaintResultStatus adapter, and an
 * optional message. fromJson fills fields in whatever order they arrive and checks the required
 * ones at the end. toJson always writes all three keys in one fixed order.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.SubmitComplaintMutation
import com.melmefen.apollokotlin.type.SubmitComplaintResultStatus
import com.melmefen.apollokotlin.type.adapter.SubmitComplaintResultStatus_ResponseAdapter

public object `SubmitComplaintMutation_ResponseAdapter$SubmitComplaint` : Adapter<SubmitComplaintMutation.SubmitComplaint> {
  /**
   * The position in this list is what selectName returns: 0 for __typename, 1 for status and 2 for
   * message.
   */
  private val RESPONSE_NAMES: List<String> = listOf("__typename", "status", "message")

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SubmitComplaintMutation.SubmitComplaint {
    var __typename: String? = null
    var status: SubmitComplaintResultStatus? = null
    // message may stay null, either because the key is missing or because its value is JSON null.
    var message: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> status = SubmitComplaintResultStatus_ResponseAdapter.fromJson(reader, customScalarAdapters)
        // NullableStringAdapter accepts a JSON null where StringAdapter would not.
        2 -> message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A response lacking __typename or status fails at the !! with NullPointerException, while
    // message is passed on as read.
    return SubmitComplaintMutation.SubmitComplaint(
      __typename = __typename!!,
      status = status!!,
      message = message
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SubmitComplaintMutation.SubmitComplaint,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("status")
    SubmitComplaintResultStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
    writer.name("message")
    // A null message is written as an explicit JSON null, not left out.
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
  }
}
