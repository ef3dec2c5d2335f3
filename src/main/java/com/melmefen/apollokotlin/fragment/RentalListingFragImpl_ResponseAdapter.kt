/*
 * Converts a rental listing fragment between a JSON object and the RentalListingFrag class.
 * fromJson matches each name in the object against RESPONSE_NAMES and decodes its value into a
 * local variable with that field's adapter. It then rewinds the reader so the floor plans fragment
 * adapter can decode its own part from the same object, and builds the result from both. toJson
 * writes the fields back in list order, then lets the floor plans adapter add its fields to the
 * same object. The nested Description adapter handles the description object in both directions.
 */
package com.melmefen.apollokotlin.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.type.ListingStatus
import com.melmefen.apollokotlin.type.RentalListingType
import com.melmefen.apollokotlin.type.adapter.ListingStatus_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.PetOption_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.RentalListingType_ResponseAdapter

/**
 * Groups the adapters for this fragment; Description is reached through the description field of
 * RentalListingFrag.
 */
object RentalListingFragImpl_ResponseAdapter {
   /**
    * Neither method opens or closes the JSON object, so the caller must already have the reader
    * positioned inside it and the writer inside an open object, as obj() does for Description.
    */
   object RentalListingFrag : Adapter<com.melmefen.apollokotlin.fragment.RentalListingFrag> {
    /**
     * A name's index here is its branch number in fromJson's when, so inserting or reordering an
     * entry shifts every later branch; for example, "petOptions" sits at index 6 and must stay
     * paired with branch 6.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "bathsRange", "bedsRange", "created",
          "highlightStatus", "id", "petOptions", "listingType", "location", "modified", "name", "path",
          "rentRange", "sizeRange", "type", "description")

   /**
    * Fields may arrive in any order, and each match overwrites its local, so a duplicated name
    * keeps its last value and a name never seen leaves its local null.
    */
   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.melmefen.apollokotlin.fragment.RentalListingFrag {
    var typename: String? = null
      var bathsRange: List<Double>? = null
      var bedsRange: List<Double>? = null
      var created: Any? = null
      var highlightStatus: ListingStatus? = null
      var id: String? = null
      var petOptions: List<com.melmefen.apollokotlin.type.PetOption>? = null
      var listingType: String? = null
      var location: Any? = null
      var modified: Any? = null
      var name: String? = null
      var path: String? = null
      var rentRange: List<Any>? = null
      var sizeRange: List<Any>? = null
      var type: RentalListingType? = null
      var description: com.melmefen.apollokotlin.fragment.RentalListingFrag.Description? = null
    // The loop ends as soon as selectName returns something outside 0..15, which the else branch
    // turns into a break.
    while (true) {
     when (reader.selectName(RESPONSE_NAMES)) {
       0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
       // DoubleAdapter and AnyAdapter are used as shown; the list is nullable as a whole, so a JSON
       // null here yields a null list.
       1 -> bathsRange = DoubleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
       2 -> bedsRange = DoubleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
       // created, location and modified keep whatever untyped value NullableAnyAdapter produces,
       // and a JSON null is accepted.
       3 -> created = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
       // highlightStatus uses nullable() around the enum adapter, so a JSON null becomes a null
       // status, while type below has no such wrapper.
       4 -> highlightStatus = ListingStatus_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
       5 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
       6 -> petOptions = PetOption_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
       7 -> listingType = StringAdapter.fromJson(reader, customScalarAdapters)
       8 -> location = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
       9 -> modified = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
       10 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
       11 -> path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
       12 -> rentRange = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
       13 -> sizeRange = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
       14 -> type = RentalListingType_ResponseAdapter.fromJson(reader, customScalarAdapters)
       // obj() wraps the Description adapter so the braces of the nested JSON object are consumed
       // around its name loop.
       15 -> description = Description.obj().fromJson(reader, customScalarAdapters)
       else -> break
      }
     }
    // The floor plans fragment is read from the same object, so start over
    reader.rewind()
      // Without the rewind, the reader would already be past the last name and the floor plans
      // adapter would find none of its fields.
      val rentalFloorPlansFrag = RentalFloorPlansFragImpl_ResponseAdapter.RentalFloorPlansFrag.fromJson(reader, customScalarAdapters)
    // typename, id, listingType, type and description are asserted with !!, so a missing one
    // throws NullPointerException instead of returning a partial object; for example, an object
    // with no "description" key leaves description null and fails here.
    return com.melmefen.apollokotlin.fragment.RentalListingFrag(
        __typename = typename!!,
        bathsRange = bathsRange,
        bedsRange = bedsRange,
        created = created,
        highlightStatus = highlightStatus,
        id = id!!,
        petOptions = petOptions,
        listingType = listingType!!,
        location = location,
        modified = modified,
        name = name,
        path = path,
        rentRange = rentRange,
        sizeRange = sizeRange,
        type = type!!,
        description = description!!,
        rentalFloorPlansFrag = rentalFloorPlansFrag
      )
    }

   /**
    * Names are written in the same order as RESPONSE_NAMES, and fromJson can read the output back
    * because it accepts any order.
    */
   override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalListingFrag
   ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("bathsRange")
    // Through nullable(), a null list is written as a JSON null value, so the key is still
    // present.
    DoubleAdapter.list().nullable().toJson(writer, customScalarAdapters, value.bathsRange)
      writer.name("bedsRange")
    DoubleAdapter.list().nullable().toJson(writer, customScalarAdapters, value.bedsRange)
      writer.name("created")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.created)
      writer.name("highlightStatus")
    ListingStatus_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.highlightStatus)
      writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("petOptions")
    PetOption_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters, value.petOptions)
      writer.name("listingType")
    StringAdapter.toJson(writer, customScalarAdapters, value.listingType)
      writer.name("location")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.location)
      writer.name("modified")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.modified)
      writer.name("name")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("path")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
      writer.name("rentRange")
    AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.rentRange)
      writer.name("sizeRange")
    AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.sizeRange)
      writer.name("type")
    RentalListingType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("description")
    Description.obj().toJson(writer, customScalarAdapters, value.description)
    // No name is written before this call, so the floor plans adapter adds its own name/value
    // pairs to the same object, mirroring how fromJson read both fragments from one object.
    RentalFloorPlansFragImpl_ResponseAdapter.RentalFloorPlansFrag.toJson(writer, customScalarAdapters, value.rentalFloorPlansFrag)
  }
  }

  /**
   * Both fields are optional, so an empty JSON object decodes to Description(plain = null, rich =
   * null).
   */
  object Description : Adapter<com.melmefen.apollokotlin.fragment.RentalListingFrag.Description> {
    private val RESPONSE_NAMES: List<String> = listOf("plain", "rich")

   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.melmefen.apollokotlin.fragment.RentalListingFrag.Description {
    var plain: String? = null
      var rich: String? = null
    // Unlike the parent adapter, there is no rewind and no !!, so any set of keys, including none,
    // produces a Description.
    while (true) {
     when (reader.selectName(RESPONSE_NAMES)) {
       0 -> plain = NullableStringAdapter.fromJson(reader, customScalarAdapters)
       1 -> rich = NullableStringAdapter.fromJson(reader, customScalarAdapters)
       else -> break
      }
     }
    return com.melmefen.apollokotlin.fragment.RentalListingFrag.Description(
        plain = plain,
        rich = rich
      )
    }

   override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalListingFrag.Description
   ) {
    // Both names are always written, with JSON null for a missing text.
    writer.name("plain")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.plain)
      writer.name("rich")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.rich)
  }
  }
}
