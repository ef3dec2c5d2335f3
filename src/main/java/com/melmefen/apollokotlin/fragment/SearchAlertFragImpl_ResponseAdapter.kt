/*
 * Converts the search alert fragment between JSON and SearchAlertFrag, with one adapter for each
 * level of nesting: the alert, its optional place and the optional named-area distance inside that
 * place. Each fromJson loops over the object's names, stores the matches in locals and builds the
 * data class. Each toJson writes the same names in list order. Nested objects are passed to the
 * next adapter through obj().nullable(), so a JSON null stands for an absent object and obj()
 * consumes the nested braces.
 */
package com.melmefen.apollokotlin.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object SearchAlertFragImpl_ResponseAdapter {
   /**
    * Expects the reader or writer to be inside the alert object already; nothing here opens or
    * closes it.
    */
   object SearchAlertFrag : Adapter<com.melmefen.apollokotlin.fragment.SearchAlertFrag> {
    /**
     * A name's position in this list is its branch number in fromJson; for example, "place" is 4.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "emailNotifications", "id", "name", "place")

   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.melmefen.apollokotlin.fragment.SearchAlertFrag {
    var typename: String? = null
      var emailNotifications: Boolean? = null
      var id: String? = null
      var name: String? = null
      var place: com.melmefen.apollokotlin.fragment.SearchAlertFrag.Place? = null
    // The loop reads until selectName returns something outside 0..4, and a repeated name
    // overwrites the earlier value.
    while (true) {
     when (reader.selectName(RESPONSE_NAMES)) {
       0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
       // The non-null BooleanAdapter matches the non-null emailNotifications property in the data
       // class.
       1 -> emailNotifications = BooleanAdapter.fromJson(reader, customScalarAdapters)
       2 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
       3 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
       // A JSON null for place yields a null Place without entering Place.fromJson.
       4 -> place = Place.obj().nullable().fromJson(reader, customScalarAdapters)
       else -> break
      }
     }
    // typename, emailNotifications, id and name are required, so a key that was never read makes
    // its !! throw NullPointerException; place may stay null.
    return com.melmefen.apollokotlin.fragment.SearchAlertFrag(
        typename = typename!!,
        emailNotifications = emailNotifications!!,
        id = id!!,
        name = name!!,
        place = place
      )
    }

   override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.SearchAlertFrag
   ) {
    // The JSON key is "__typename" while the property is typename, so this name must match entry 0
    // of RESPONSE_NAMES for the output to read back.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.typename)
      writer.name("emailNotifications")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.emailNotifications)
      writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("place")
    // A null place is written as JSON null rather than left out, so the key always appears in the
    // output.
    Place.obj().nullable().toJson(writer, customScalarAdapters, value.place)
  }
  }

  /**
   * Every field of Place is nullable, so an empty object decodes to Place(null, null, null, null).
   */
  object Place : Adapter<com.melmefen.apollokotlin.fragment.SearchAlertFrag.Place> {
    private val RESPONSE_NAMES: List<String> = listOf("box", "focus", "namedArea", "namedAreaDistance")

   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.melmefen.apollokotlin.fragment.SearchAlertFrag.Place {
    var box: Any? = null
      var focus: Any? = null
      var namedArea: String? = null
      var namedAreaDistance: com.melmefen.apollokotlin.fragment.SearchAlertFrag.NamedAreaDistance? = null
    while (true) {
     when (reader.selectName(RESPONSE_NAMES)) {
       // box and focus keep whatever untyped value NullableAnyAdapter yields, including null.
       0 -> box = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
       1 -> focus = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
       2 -> namedArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
       // namedAreaDistance nests one level deeper and, like place, may be JSON null.
       3 -> namedAreaDistance = NamedAreaDistance.obj().nullable().fromJson(reader, customScalarAdapters)
       else -> break
      }
     }
    return com.melmefen.apollokotlin.fragment.SearchAlertFrag.Place(
        box = box,
        focus = focus,
        namedArea = namedArea,
        namedAreaDistance = namedAreaDistance
      )
    }

   override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.SearchAlertFrag.Place
   ) {
    writer.name("box")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.box)
      writer.name("focus")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.focus)
      writer.name("namedArea")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedArea)
      writer.name("namedAreaDistance")
    NamedAreaDistance.obj().nullable().toJson(writer, customScalarAdapters, value.namedAreaDistance)
  }
  }

  /**
   * namedArea is required here, even though the Place field of the same name is optional; distance
   * may be null.
   */
  object NamedAreaDistance : Adapter<com.melmefen.apollokotlin.fragment.SearchAlertFrag.NamedAreaDistance> {
    private val RESPONSE_NAMES: List<String> = listOf("namedArea", "distance")

   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.melmefen.apollokotlin.fragment.SearchAlertFrag.NamedAreaDistance {
    var namedArea: String? = null
      var distance: Double? = null
    while (true) {
     when (reader.selectName(RESPONSE_NAMES)) {
       0 -> namedArea = StringAdapter.fromJson(reader, customScalarAdapters)
       1 -> distance = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
       else -> break
      }
     }
    // An object without "namedArea" fails at namedArea!! with NullPointerException, while one
    // without "distance" keeps distance null.
    return com.melmefen.apollokotlin.fragment.SearchAlertFrag.NamedAreaDistance(
        namedArea = namedArea!!,
        distance = distance
      )
    }

   override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.SearchAlertFrag.NamedAreaDistance
   ) {
    writer.name("namedArea")
    StringAdapter.toJson(writer, customScalarAdapters, value.namedArea)
      writer.name("distance")
    // A null distance is written as JSON null, so both keys always appear.
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.distance)
  }
  }
}
