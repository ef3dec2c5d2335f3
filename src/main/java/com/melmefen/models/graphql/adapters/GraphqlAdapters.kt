/*
 * Provides hand-written Apollo adapters that read JSON objects into ImageScale and
 * ListingUnitAvailability values. Each fromJson opens the object, walks its keys with hasNext and
 * nextName, reads each known field into a local variable, skips any other value, then closes the
 * object before building the result. Fields absent from the JSON keep their starting values, so
 * the two adapters differ in how missing data shows up.
 */
package com.melmefen.models.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.models.graphql.ImageScale
import com.melmefen.models.graphql.ListingUnitAvailability

object GraphqlAdapters {
    val imageScaleAdapter = object : com.apollographql.apollo3.api.Adapter<ImageScale> {
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): ImageScale {
            // Missing keys leave zero dimensions and empty strings, e.g. an object with only a url
            // yields an ImageScale with that url, an empty name, width 0 and height 0.
            var height = 0
            var width = 0
            var name = ""
            var url = ""
            reader.beginObject()
            while (reader.hasNext()) {
                // Unknown keys have their value skipped, so the reader is advanced past it before
                // the next nextName call.
                when (reader.nextName()) {
                    "height" -> height = reader.nextInt()
                    "url" -> url = reader.nextString().toString()
                    "name" -> name = reader.nextString().toString()
                    "width" -> width = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return ImageScale(name, url, width, height)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: ImageScale
        ) {
            TODO("Not yet implemented")
        }
    }

    val availabilityAdapter =
        object : com.apollographql.apollo3.api.Adapter<ListingUnitAvailability> {
            override fun fromJson(
                reader: JsonReader,
                customScalarAdapters: CustomScalarAdapters
            ): ListingUnitAvailability {
                // Both start as null, so a missing key stays distinguishable from a real value,
                // unlike the zeros used for ImageScale.
                var date: String? = null
                var now: Boolean? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "date" -> {
                            // A JSON null date is consumed with skipValue so the reader moves past
                            // it and date stays null.
                            if (reader.peek() == JsonReader.Token.NULL) {
                                reader.skipValue()
                            } else {
                                date = reader.nextString()
                            }
                        }
                        "now" -> now = reader.nextBoolean()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return ListingUnitAvailability(
                    date = date,
                    availableNow = now
                )
            }

            override fun toJson(
                writer: JsonWriter,
                customScalarAdapters: CustomScalarAdapters,
                value: ListingUnitAvailability
            ) {
                TODO("Not yet implemented")
            }
        }
}
