/*
 * Serializes a BasicContact input object's three optional fields as JSON name/value pairs for a
 * request. Reading is refused because the type is only sent. toJson opens no object itself, so the
 * caller must wrap it, as LeadInput_InputAdapter does with obj().
 */
package com.melmefen.apollokotlin.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.melmefen.apollokotlin.type.BasicContact

public object BasicContact_InputAdapter : Adapter<BasicContact> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      BasicContact {
    // Any attempt to parse this type from JSON throws at once.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: BasicContact,
  ) {
    // A field is written only when it is Present. Optional.Absent drops the key entirely, while
    // Present(null) writes "name": null, so the server can tell an unset field from one cleared to
    // null.
    if (value.name is Optional.Present) {
      writer.name("name")
      NullableStringAdapter.present().toJson(writer,
          customScalarAdapters, value.name)
    }
    if (value.email is Optional.Present) {
      writer.name("email")
      NullableStringAdapter.present().toJson(writer,
          customScalarAdapters, value.email)
    }
    if (value.phoneNumber is Optional.Present) {
      writer.name("phoneNumber")
      NullableStringAdapter.present().toJson(writer,
          customScalarAdapters, value.phoneNumber)
    }
  }
}
