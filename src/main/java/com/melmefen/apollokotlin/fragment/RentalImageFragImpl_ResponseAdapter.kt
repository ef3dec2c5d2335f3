/*
 * Converts RentalImageFrag and its nested Image and ListingPhoto types between JSON and objects
 * through Apollo's Adapter interface. The outer adapter reads and writes the image and
 * listingPhotos fields. It hands each one to the nested Image or ListingPhoto adapter, wrapped
 * with obj, list and nullable. Both nested adapters handle their scales list through the shared
 * GraphqlAdapters.imageScaleAdapter.
 */
package com.melmefen.apollokotlin.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.melmefen.models.graphql.adapters.GraphqlAdapters

internal object RentalImageFragImpl_ResponseAdapter {
  object RentalImageFrag : Adapter<com.melmefen.apollokotlin.fragment.RentalImageFrag> {
    /**
     * Each name's position in this list is the branch number in fromJson's when, so the list and
     * the branches must be reordered together.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "image",
      "listingPhotos"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalImageFrag {
      // Both stay null when their field never appears, which the nullable properties allow.
      var _image: com.melmefen.apollokotlin.fragment.RentalImageFrag.Image? = null
      var _listingPhotos: List<com.melmefen.apollokotlin.fragment.RentalImageFrag.ListingPhoto>? = null
      while (true) {
        // Any index other than 0 or 1 ends the loop, and the fragment is built from what was read
        // so far.
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() turns a JSON null into a null image without calling Image.fromJson.
          0 -> _image = Image.obj().nullable().fromJson(reader, customScalarAdapters)
          // list() applies the ListingPhoto adapter to each array element; only the array itself,
          // not its elements, may be null.
          1 -> _listingPhotos =
              ListingPhoto.obj().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.melmefen.apollokotlin.fragment.RentalImageFrag(
        image = _image,
        listingPhotos = _listingPhotos
      )
    }

    /**
     * No beginObject or endObject is written here, so the enclosing object must be opened and
     * closed around this call.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalImageFrag
    ) {
      writer.name("image")
      // A null image is written as a JSON null value.
      Image.obj().nullable().toJson(writer, customScalarAdapters, value.image)
      writer.name("listingPhotos")
      ListingPhoto.obj().list().nullable().toJson(writer, customScalarAdapters, value.listingPhotos)
    }
  }

  /**
   * Uses the same read loop as the outer adapter, with the single name scales at index 0.
   */
  object Image : Adapter<com.melmefen.apollokotlin.fragment.RentalImageFrag.Image> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "scales"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalImageFrag.Image {
      var _scales: List<com.melmefen.models.graphql.ImageScale>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A null array gives null scales; each element goes through the shared scale adapter.
          0 -> _scales =
              GraphqlAdapters.imageScaleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.melmefen.apollokotlin.fragment.RentalImageFrag.Image(
        scales = _scales
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalImageFrag.Image
    ) {
      writer.name("scales")
      GraphqlAdapters.imageScaleAdapter.list().nullable().toJson(writer, customScalarAdapters, value.scales)
    }
  }

  /**
   * Has the same logic as Image, so a change to scales handling in one adapter needs the same
   * change here for both to stay alike.
   */
  object ListingPhoto : Adapter<com.melmefen.apollokotlin.fragment.RentalImageFrag.ListingPhoto> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "scales"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalImageFrag.ListingPhoto {
      var _scales: List<com.melmefen.models.graphql.ImageScale>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _scales =
              GraphqlAdapters.imageScaleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.melmefen.apollokotlin.fragment.RentalImageFrag.ListingPhoto(
        scales = _scales
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalImageFrag.ListingPhoto
    ) {
      writer.name("scales")
      GraphqlAdapters.imageScaleAdapter.list().nullable().toJson(writer, customScalarAdapters, value.scales)
    }
  }
}
