package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.FetchRentalListingDetailsQuery

 /**
  * Writes the query's variables as a JSON object body; only serialization is supported, so reading
  * variables back fails with an error.
  */
 object FetchRentalListingDetailsQuery_VariablesAdapter : Adapter<FetchRentalListingDetailsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchRentalListingDetailsQuery = error("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FetchRentalListingDetailsQuery) {
    // The variable is named "id" on the wire as is the Kotlin property id; renaming one
    // without the other breaks the request.
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
