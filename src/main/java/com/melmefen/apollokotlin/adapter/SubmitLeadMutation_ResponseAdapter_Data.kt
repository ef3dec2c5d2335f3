/*
 * Converts the response data of the submit-lead mutation between JSON and SubmitLeadMutation.Data,
 * which holds one field, submitLead. Reading walks the object's keys and passes the nested object
 * to SubmitLeadMutation_ResponseAdapter_SubmitLead wrapped by obj(). Writing emits the same key
 * and delegates the same way.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.SubmitLeadMutation

object SubmitLeadMutation_ResponseAdapter_Data : Adapter<SubmitLeadMutation.Data> {
  /**
   * Each name's position is the index selectName returns, so index 0 here must stay paired with
   * branch 0 below.
   */
  private val RESPONSE_NAMES: List<String> = listOf("submitLead")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubmitLeadMutation.Data {
    var submitLead: SubmitLeadMutation.SubmitLead? = null
    while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> submitLead = SubmitLeadMutation_ResponseAdapter_SubmitLead.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // If the key never appeared, submitLead is still null and the !! throws NullPointerException,
    // so a response without submitLead fails here.
    return SubmitLeadMutation.Data(

        submitLead = submitLead!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubmitLeadMutation.Data) {
    writer.name("submitLead")
    SubmitLeadMutation_ResponseAdapter_SubmitLead.obj().toJson(writer, customScalarAdapters, value.submitLead)
  }
}
