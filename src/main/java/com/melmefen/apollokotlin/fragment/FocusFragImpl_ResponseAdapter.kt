/*
 * Converts GraphQL response JSON to and from the FocusFrag model and its nested place types, with
 * one adapter object per type. Parsing starts in FocusFrag, which reads focusedPlace through a
 * buffered FocusedPlace adapter. FocusedPlace reads __typename first, then rewinds the reader and
 * hands the same object to OnCity or OnNeighbourhood depending on that name, and OnNeighbourhood
 * in turn parses its city field with City. Serialising follows the same path: FocusedPlace writes
 * __typename and then lets the matching variant adapter add its fields to the same JSON object.
 * The adapters hold no mutable state between calls.
 */
package com.melmefen.apollokotlin.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes

object FocusFragImpl_ResponseAdapter {
  object FocusFrag : Adapter<com.melmefen.apollokotlin.fragment.FocusFrag> {
    /**
     * Field names that fromJson recognises; selectName returns a position in this list, so the
     * order here must match the when branches below.
     */
    private val RESPONSE_NAMES: List<String> = listOf("focusedPlace")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.melmefen.apollokotlin.fragment.FocusFrag {
      var _focusedPlace: com.melmefen.apollokotlin.fragment.FocusFrag.FocusedPlace? = null
      // selectName returns the index of the next known field, skipping unknown ones, and a
      // negative value once the object has no more fields, which ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the whole place object so FocusedPlace can rewind and read it again
          // for each type check, and nullable() turns a JSON null into a null focusedPlace instead
          // of an error.
          0 -> _focusedPlace = FocusedPlace.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.melmefen.apollokotlin.fragment.FocusFrag(
        focusedPlace = _focusedPlace
      )
    }

    /**
     * Writes only the field content; obj() is what opens and closes the surrounding JSON object
     * around adapters like this one.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.FocusFrag
    ) {
      writer.name("focusedPlace")
      // The same buffered, nullable wrapping is used so a null focusedPlace is written as JSON
      // null.
      FocusedPlace.obj(true).nullable().toJson(writer, customScalarAdapters, value.focusedPlace)
    }
  }

  /**
   * Decodes a polymorphic place: the result always carries __typename, and at most one of onCity
   * and onNeighbourhood is filled, chosen by that name.
   */
  object FocusedPlace : Adapter<com.melmefen.apollokotlin.fragment.FocusFrag.FocusedPlace> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.FocusFrag.FocusedPlace {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing __typename fails here with IllegalStateException, before any variant parsing is
      // attempted.
      checkNotNull(__typename) {
        "__typename was not found"
      }

      var onCity: com.melmefen.apollokotlin.fragment.FocusFrag.OnCity? = null
      var onNeighbourhood: com.melmefen.apollokotlin.fragment.FocusFrag.OnNeighbourhood? = null

      // Checks whether __typename is in the listed possible types; for example "City" takes this
      // branch and leaves onNeighbourhood null, while a name matching neither type leaves both
      // variant fields null.
      if (possibleTypes("City").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // Moves back to the start of the buffered object so OnCity sees every field, including
        // those already passed while searching for __typename; this depends on the reader being
        // the buffered one created by obj(true).
        reader.rewind()
        onCity = OnCity.fromJson(reader, customScalarAdapters)
      }

      // Tested independently of the City check; for __typename "Neighbourhood" only this branch
      // runs.
      if (possibleTypes("Neighbourhood").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        onNeighbourhood = OnNeighbourhood.fromJson(reader, customScalarAdapters)
      }


      return com.melmefen.apollokotlin.fragment.FocusFrag.FocusedPlace(
        __typename = __typename,
      onCity = onCity,
      onNeighbourhood = onNeighbourhood
        )
    }

    /**
     * Writes __typename first and then lets the non-null variant append its own fields into the
     * same JSON object, so the output is one flat object rather than a nested one.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.FocusFrag.FocusedPlace
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      if (value.onCity != null) {
        OnCity.toJson(writer, customScalarAdapters, value.onCity)
      }
      if (value.onNeighbourhood != null) {
        OnNeighbourhood.toJson(writer, customScalarAdapters, value.onNeighbourhood)
      }

    }
  }

  /**
   * Reads the City-specific fields from the rewound place object; __typename is not in its names,
   * so selectName skips it.
   */
  object OnCity : Adapter<com.melmefen.apollokotlin.fragment.FocusFrag.OnCity> {
    private val RESPONSE_NAMES: List<String> = listOf("id", "boundaries", "location", "name",
        "regionCode", "path")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.FocusFrag.OnCity {
      var _id: String? = null
      var _boundaries: List<Any>? = null
      var _location: Any? = null
      var _name: String? = null
      var _regionCode: String? = null
      var _path: String?? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          // boundaries may be JSON null or a list whose elements are read untyped by AnyAdapter.
          1 -> _boundaries = AnyAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          2 -> _location = AnyAdapter.fromJson(reader, customScalarAdapters)
          3 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The non-null assertions turn any missing required field (id, location, name, regionCode)
      // into a NullPointerException; only boundaries and path may stay null.
      return com.melmefen.apollokotlin.fragment.FocusFrag.OnCity(
        id = _id!!,
      boundaries = _boundaries,
      location = _location!!,
      name = _name!!,
      regionCode = _regionCode!!,
      path = _path,
        )
    }

    /**
     * Writes every field in RESPONSE_NAMES order, with nulls written out for boundaries and path.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.FocusFrag.OnCity
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("boundaries")
      AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.boundaries)
      writer.name("location")
      AnyAdapter.toJson(writer, customScalarAdapters, value.location)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("regionCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
      writer.name("path")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
    }
  }

  /**
   * Adapter for the city nested under a neighbourhood; unlike OnCity it reads __typename as one of
   * its own fields and has no boundaries or location.
   */
  object City : Adapter<com.melmefen.apollokotlin.fragment.FocusFrag.City> {
    private val RESPONSE_NAMES: List<String> = listOf("id", "name", "regionCode", "path",
        "__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.FocusFrag.City {
      var _id: String? = null
      var _name: String? = null
      var _regionCode: String? = null
      var _path: String?? = null
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // id, name, regionCode and __typename are asserted non-null; only path may be null.
      return com.melmefen.apollokotlin.fragment.FocusFrag.City(
        id = _id!!,
      name = _name!!,
      regionCode = _regionCode!!,
      path = _path,
      __typename = __typename!!
        )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.FocusFrag.City
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("regionCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
      writer.name("path")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    }
  }

  /**
   * Reads the neighbourhood variant, including its own copy of __typename and a nested city
   * object.
   */
  object OnNeighbourhood : Adapter<com.melmefen.apollokotlin.fragment.FocusFrag.OnNeighbourhood> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "id", "boundaries", "location",
        "name", "path", "regionCode", "slug", "city")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.FocusFrag.OnNeighbourhood {
      var _typename: String? = null
      var _id: String? = null
      var _boundaries: List<Any>? = null
      var _location: Any? = null
      var _name: String? = null
      var _path: String?? = null
      var _regionCode: String? = null
      var _slug: String? = null
      var _city: com.melmefen.apollokotlin.fragment.FocusFrag.City? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _boundaries = AnyAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          3 -> _location = AnyAdapter.fromJson(reader, customScalarAdapters)
          4 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _slug = StringAdapter.fromJson(reader, customScalarAdapters)
          // obj() without buffering wraps City so the nested JSON object is opened and closed
          // around City.fromJson.
          8 -> _city = City.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Every field except boundaries and path is required, so a missing city or slug throws
      // NullPointerException here.
      return com.melmefen.apollokotlin.fragment.FocusFrag.OnNeighbourhood(
        __typename = _typename!!,
      id = _id!!,
      boundaries = _boundaries,
      location = _location!!,
      name = _name!!,
      path = _path,
      regionCode = _regionCode!!,
      slug = _slug!!,
      city = _city!!
        )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.FocusFrag.OnNeighbourhood
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("boundaries")
      AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.boundaries)
      writer.name("location")
      AnyAdapter.toJson(writer, customScalarAdapters, value.location)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("path")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
      writer.name("regionCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
      writer.name("slug")
      StringAdapter.toJson(writer, customScalarAdapters, value.slug)
      writer.name("city")
      // Writes city as a nested object through the same obj() wrapping used when reading.
      City.obj().toJson(writer, customScalarAdapters, value.city)
    }
  }
}
