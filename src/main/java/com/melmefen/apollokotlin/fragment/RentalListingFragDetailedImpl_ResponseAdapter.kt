/*
 * Converts the JSON for a detailed rental listing to and from Kotlin model objects, with one
 * adapter object for each nested JSON object. Each fromJson reads the keys of one JSON object and
 * matches each key by its index in that adapter's responseKeys. It stores each value in a local
 * variable, then builds the model after the loop and throws if any required field is still null.
 * The top-level adapter calls the nested adapters through obj(), list() and nullable(), then
 * rewinds the reader and parses the same object again as RentalFloorPlansFragFullInfo. Each toJson
 * writes its fields back in responseKeys order but does not open or close the object; obj() or the
 * caller does that.
 */
package com.melmefen.apollokotlin.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.type.BuildingClass
import com.melmefen.apollokotlin.type.Category
import com.melmefen.apollokotlin.type.RichTextType
import com.melmefen.apollokotlin.type.FurnishedOption
import com.melmefen.apollokotlin.type.LeaseTermOption
import com.melmefen.apollokotlin.type.ListingStatus
import com.melmefen.apollokotlin.type.ParkingType
import com.melmefen.apollokotlin.type.PetOption
import com.melmefen.apollokotlin.type.RentalListingType
import com.melmefen.apollokotlin.type.TermType
import com.melmefen.apollokotlin.type.adapter.BuildingClass_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.Category_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.FurnishedOption_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.LeaseTermOption_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.ListingStatus_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.ParkingType_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.PetOption_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.RentalListingType_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.RichTextType_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.TermType_ResponseAdapter
import com.melmefen.models.graphql.adapters.GraphqlAdapters

/**
 * Grouping the adapters in one object lets RentalListingFragDetailed below refer to the nested
 * ones by short names such as Contact or Building.
 */
object RentalListingFragDetailedImpl_ResponseAdapter {
  /**
   * Reads and writes the optional building details. All six fields are nullable, so an empty JSON
   * object gives a Building whose fields are all null.
   */
  object Building : Adapter<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Building>
      {
    /**
     * The position of each key here is its branch number in fromJson: index 3, "class", goes to
     * the `class` variable. If keys are reordered or inserted here without renumbering the when
     * branches, values go into the wrong fields.
     */
    public val responseKeys: List<String> = listOf(
      "yearBuilt",
      "yearRenovated",
      "clearanceHeight",
      "class",
      "size",
      "stories",
    )

    /**
     * Example: for {"stories": 3, "yearBuilt": 1990}, selectName returns 5 and then 0. That sets
     * stories = 3 and yearBuilt = 1990, and the other four locals keep their starting null.
     */
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Building {
      var yearBuilt: Int? = null
      var yearRenovated: Int? = null
      var clearanceHeight: Double? = null
      var `class`: BuildingClass? = null
      var size: Any? = null
      var stories: Int? = null
      // Each pass reads one key and its value. The loop stops at the first selectName result that
      // has no branch, such as when no key is left.
      while (true) {
        when (reader.selectName(responseKeys)) {
          0 -> yearBuilt = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> yearRenovated = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          2 -> clearanceHeight = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // `class` is in backticks because class is a Kotlin keyword. The enum adapter is wrapped
          // in nullable(), so a JSON null is accepted for this field.
          3 ->
              `class` = BuildingClass_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          4 -> size = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          5 -> stories = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // No field here is required, so a missing key never makes construction fail.
      return com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Building(
        yearBuilt = yearBuilt,
        yearRenovated = yearRenovated,
        clearanceHeight = clearanceHeight,
        `class` = `class`,
        size = size,
        stories = stories,
      )
    }

    /**
     * Writes only the name/value pairs. The beginObject and endObject around them come from the
     * obj() wrapper the caller uses, as in Building.obj() in RentalListingFragDetailed.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Building,
    ) {
      // Every field is written, including null ones, so a null yearBuilt is written as
      // "yearBuilt": null and is not left out.
      writer.name("yearBuilt")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.yearBuilt)
      writer.name("yearRenovated")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.yearRenovated)
      writer.name("clearanceHeight")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters,
          value.clearanceHeight)
      writer.name("class")
      BuildingClass_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.`class`)
      writer.name("size")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.size)
      writer.name("stories")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.stories)
    }
  }

  /**
   * Maps the contact block. phoneNumber and email are read with NullableAnyAdapter, so they are
   * typed as Any? and not as a specific Kotlin type.
   */
  object Contact : Adapter<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Contact> {
    public val responseKeys: List<String> = listOf(
      "name",
      "phoneNumber",
      "email",
    )

    /**
     * Example: {"name": "A", "email": null} gives name = "A" and email = null. phoneNumber is also
     * null, because its key never appeared.
     */
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Contact {
      var name: String? = null
      var phoneNumber: Any? = null
      var email: Any? = null
      while (true) {
        when (reader.selectName(responseKeys)) {
          0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> phoneNumber = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> email = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // All three fields are nullable, so a missing key and a JSON null give the same result.
      return com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Contact(
        name = name,
        phoneNumber = phoneNumber,
        email = email,
      )
    }

    /**
     * Writes the three fields in responseKeys order. The braces around the object come from
     * Contact.obj() in the caller.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Contact,
    ) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("phoneNumber")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.phoneNumber)
      writer.name("email")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.email)
    }
  }

  /**
   * Maps the listing's own description. The plain and rich texts are optional, but richType is
   * required.
   */
  object Description :
      Adapter<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Description> {
    public val responseKeys: List<String> = listOf(
      "plain",
      "rich",
      "richType",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Description {
      var plain: String? = null
      var rich: String? = null
      var richType: RichTextType? = null
      while (true) {
        when (reader.selectName(responseKeys)) {
          0 -> plain = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> rich = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Unlike Building's `class`, this enum adapter is not wrapped in nullable().
          2 ->
              richType = RichTextType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If the richType key never appears, the local stays null and richType!! throws a
      // NullPointerException. That exception ends the parse of the whole listing, because the
      // top-level adapter reads this object without nullable().
      return com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Description(
        plain = plain,
        rich = rich,
        richType = richType!!,
      )
    }

    /**
     * value.richType is non-null, so the plain RichTextType adapter is also used for writing.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Description,
    ) {
      writer.name("plain")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.plain)
      writer.name("rich")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.rich)
      writer.name("richType")
      RichTextType_ResponseAdapter.toJson(writer, customScalarAdapters, value.richType)
    }
  }

  /**
   * Has the same keys, branches and required richType as Description but is a separate model type.
   * It is the shape nested inside each Promotion, while Description is the listing's own
   * description.
   */
  object Description1 :
      Adapter<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Description1> {
    public val responseKeys: List<String> = listOf(
      "plain",
      "rich",
      "richType",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Description1 {
      var plain: String? = null
      var rich: String? = null
      var richType: RichTextType? = null
      while (true) {
        when (reader.selectName(responseKeys)) {
          0 -> plain = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> rich = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 ->
              richType = RichTextType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // As in Description, a missing richType throws here. Promotion reads this object through
      // obj().nullable(), so the exception comes out of the promotions list parse.
      return com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Description1(
        plain = plain,
        rich = rich,
        richType = richType!!,
      )
    }

    /**
     * Writes the same three keys as Description.toJson, in the same order.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Description1,
    ) {
      writer.name("plain")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.plain)
      writer.name("rich")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.rich)
      writer.name("richType")
      RichTextType_ResponseAdapter.toJson(writer, customScalarAdapters, value.richType)
    }
  }

  /**
   * Holds one nullable list of image scales for the listing's front image.
   */
  object FrontImage :
      Adapter<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.FrontImage> {
    public val responseKeys: List<String> = listOf(
      "scales",
    )

    /**
     * Example: {"scales": null} leaves scales null because of nullable(), while {"scales": []}
     * gives an empty list. imageScaleAdapter converts each element.
     */
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.FrontImage {
      var scales: List<com.melmefen.models.graphql.ImageScale>? = null
      while (true) {
        when (reader.selectName(responseKeys)) {
          // imageScaleAdapter decides the element type, which is why scales is typed as
          // List<ImageScale>. The same adapter is used on write, so a round trip uses one mapping.
          0 ->
              scales =
              GraphqlAdapters.imageScaleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // scales is optional, so an object with no keys builds a FrontImage with scales = null.
      return com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.FrontImage(scales =
          scales)
    }

    /**
     * Writes with the same imageScaleAdapter.list().nullable() chain as fromJson, so a null list
     * is written as JSON null.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.FrontImage,
    ) {
      writer.name("scales")
      GraphqlAdapters.imageScaleAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.scales)
    }
  }

  /**
   * Has the same single scales key and the same imageScaleAdapter mapping as FrontImage but is a
   * separate model. The top-level adapter reads it as a list of these objects, not a single one.
   */
  object ImagesList :
      Adapter<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.ImagesList> {
    public val responseKeys: List<String> = listOf(
      "scales",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.ImagesList {
      var scales: List<com.melmefen.models.graphql.ImageScale>? = null
      while (true) {
        when (reader.selectName(responseKeys)) {
          0 ->
              scales =
              GraphqlAdapters.imageScaleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.ImagesList(scales =
          scales)
    }

    /**
     * Writes with the same adapter chain as fromJson, as FrontImage.toJson does.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.ImagesList,
    ) {
      writer.name("scales")
      GraphqlAdapters.imageScaleAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.scales)
    }
  }

  /**
   * Maps one open-house period. start and end are required untyped values, and description is
   * optional.
   */
  object OpenHousePeriod :
      Adapter<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.OpenHousePeriod> {
    public val responseKeys: List<String> = listOf(
      "start",
      "end",
      "description",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.OpenHousePeriod {
      var start: Any? = null
      var end: Any? = null
      var description: String? = null
      while (true) {
        when (reader.selectName(responseKeys)) {
          // start and end are read with AnyAdapter rather than NullableAnyAdapter, which matches
          // their non-null model fields.
          0 -> start = AnyAdapter.fromJson(reader, customScalarAdapters)
          1 -> end = AnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If the start or end key is missing, its !! throws, and the openHousePeriods list being
      // parsed fails with it. description may be missing.
      return com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.OpenHousePeriod(
        start = start!!,
        end = end!!,
        description = description,
      )
    }

    /**
     * Writes start and end with the non-null AnyAdapter, to match the non-null types that fromJson
     * checks.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.OpenHousePeriod,
    ) {
      writer.name("start")
      AnyAdapter.toJson(writer, customScalarAdapters, value.start)
      writer.name("end")
      AnyAdapter.toJson(writer, customScalarAdapters, value.end)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
    }
  }

  /**
   * Maps one promotion: a required title and an optional nested Description1 object.
   */
  object Promotion :
      Adapter<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Promotion> {
    public val responseKeys: List<String> = listOf(
      "title",
      "description",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Promotion {
      var title: String? = null
      var description: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Description1?
          = null
      while (true) {
        when (reader.selectName(responseKeys)) {
          // title is read with the non-null StringAdapter and checked again with !! below, because
          // the key may not appear at all.
          0 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          // obj() steps into the nested JSON object before Description1 reads its keys. nullable()
          // lets a JSON null mean that there is no description.
          1 ->
              description = Description1.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Example: {"title": "T"} gives Promotion(title = "T", description = null). {"description":
      // null} on its own throws at title!!.
      return com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Promotion(
        title = title!!,
        description = description,
      )
    }

    /**
     * Writes the same way fromJson reads: Description1 goes through the same obj().nullable()
     * chain, so a null description is written as JSON null.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Promotion,
    ) {
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("description")
      Description1.obj().nullable().toJson(writer, customScalarAdapters, value.description)
    }
  }

  /**
   * Adapter for the whole listing object. It reads its own 30 keys, then reads the same object
   * again for the RentalFloorPlansFragFullInfo fragment.
   */
  object RentalListingFragDetailed :
      Adapter<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed> {
    /**
     * Each key's index is its when branch in fromJson, from 0 for __typename to 29 for type. This
     * list and those branches must stay in step, and toJson writes the keys in this same order.
     */
    public val responseKeys: List<String> = listOf(
      "__typename",
      "amenities",
      "categories",
      "contact",
      "description",
      "furnished",
      "frontImage",
      "imagesList",
      "leaseTerm",
      "openHousePeriods",
      "parkingSpots",
      "parkingType",
      "petOptions",
      "promotions",
      "sizeRange",
      "summary",
      "termTypes",
      "modified",
      "building",
      "bathsRange",
      "bedsRange",
      "created",
      "highlightStatus",
      "id",
      "listingType",
      "location",
      "name",
      "path",
      "rentRange",
      "type",
    )

    /**
     * Makes two passes over one JSON object. The loop fills this listing's own locals, then
     * rewind() goes back so the fragment adapter can read its fields from the same object.
     */
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalListingFragDetailed {
      // Every local starts as null, so at construction time any required key that never appeared
      // is still null and is caught by !!.
      var typename: String? = null
      var amenities: List<Any>? = null
      var categories: List<Category>? = null
      var contact: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Contact? = null
      var description: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Description? =
          null
      var furnished: FurnishedOption? = null
      var frontImage: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.FrontImage? =
          null
      var imagesList: List<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.ImagesList>? =
          null
      var leaseTerm: LeaseTermOption? = null
      var openHousePeriods:
          List<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.OpenHousePeriod>? = null
      var parkingSpots: Int? = null
      var parkingType: ParkingType? = null
      var petOptions: List<PetOption>? = null
      var promotions: List<com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Promotion>? =
          null
      var sizeRange: List<Any>? = null
      var summary: String? = null
      var termTypes: List<TermType>? = null
      var modified: Any? = null
      var building: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed.Building? = null
      var bathsRange: List<Double>? = null
      var bedsRange: List<Double>? = null
      var created: Any? = null
      var highlightStatus: ListingStatus? = null
      var id: String? = null
      var listingType: String? = null
      var location: Any? = null
      var name: String? = null
      var path: String? = null
      var rentRange: List<Any>? = null
      var type: RentalListingType? = null
      // Only results 0 to 29 have a branch. Any other selectName result ends the loop.
      while (true) {
        when (reader.selectName(responseKeys)) {
          // __typename is a required field of the model and is the first key that toJson writes
          // back.
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // The amenities list itself may be null, but its elements are typed as non-null Any.
          1 ->
              amenities = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          2 ->
              categories =
              Category_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          // contact and description are read through obj() without nullable(), which matches their
          // non-null model fields. Both are also checked with !! below in case their keys are
          // missing.
          3 -> contact = Contact.obj().fromJson(reader, customScalarAdapters)
          4 -> description = Description.obj().fromJson(reader, customScalarAdapters)
          5 ->
              furnished =
              FurnishedOption_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          // frontImage is a single optional object. imagesList, on the next branch, is an optional
          // list of ImagesList objects, and obj() reads each one.
          6 -> frontImage = FrontImage.obj().nullable().fromJson(reader, customScalarAdapters)
          7 ->
              imagesList = ImagesList.obj().list().nullable().fromJson(reader, customScalarAdapters)
          8 ->
              leaseTerm = LeaseTermOption_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          9 ->
              openHousePeriods = OpenHousePeriod.obj().list().nullable().fromJson(reader,
              customScalarAdapters)
          10 -> parkingSpots = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          11 ->
              parkingType = ParkingType_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          12 ->
              petOptions =
              PetOption_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          13 ->
              promotions = Promotion.obj().list().nullable().fromJson(reader, customScalarAdapters)
          14 ->
              sizeRange =
              AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          // summary is read as a non-null String and is also required by summary!! below.
          15 -> summary = StringAdapter.fromJson(reader, customScalarAdapters)
          16 ->
              termTypes =
              TermType_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          // modified, and created on branch 21, are untyped nullable values read with
          // NullableAnyAdapter.
          17 -> modified = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          18 -> building = Building.obj().nullable().fromJson(reader, customScalarAdapters)
          // The baths and beds ranges are lists of Doubles. The size and rent ranges, on branches
          // 14 and 28, are lists of untyped values instead.
          19 ->
              bathsRange =
              DoubleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          20 ->
              bedsRange =
              DoubleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          21 -> created = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          22 ->
              highlightStatus =
              ListingStatus_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          // id and listingType, like summary, use the non-null StringAdapter and are required at
          // construction.
          23 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          24 -> listingType = StringAdapter.fromJson(reader, customScalarAdapters)
          25 -> location = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          26 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          27 -> path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          28 ->
              rentRange = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          // type is read without nullable(), and its model field is non-null and checked by type!!
          // below.
          29 ->
              type = RentalListingType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      var rentalFloorPlansFragFullInfo:
          com.melmefen.apollokotlin.fragment.RentalFloorPlansFragFullInfo? = null
      // rewind() takes the reader back to the start of the current object. Without it, the reader
      // would already be past the last key, and the fragment adapter would have nothing left to
      // read.
      reader.rewind()
      // The fragment adapter reads the keys it needs from the re-read object. Its result is stored
      // as one field of the listing, not spread across the listing's own fields.
      rentalFloorPlansFragFullInfo =
          RentalFloorPlansFragFullInfoImpl_ResponseAdapter.RentalFloorPlansFragFullInfo.fromJson(reader,
          customScalarAdapters)
      // Seven fields are required here: __typename, contact, description, summary, id, listingType
      // and type. Example: if a listing object has no "summary" key, summary stays null, summary!!
      // throws a NullPointerException, and no RentalListingFragDetailed is built.
      return com.melmefen.apollokotlin.fragment.RentalListingFragDetailed(
        __typename = typename!!,
        amenities = amenities,
        categories = categories,
        contact = contact!!,
        description = description!!,
        furnished = furnished,
        frontImage = frontImage,
        imagesList = imagesList,
        leaseTerm = leaseTerm,
        openHousePeriods = openHousePeriods,
        parkingSpots = parkingSpots,
        parkingType = parkingType,
        petOptions = petOptions,
        promotions = promotions,
        sizeRange = sizeRange,
        summary = summary!!,
        termTypes = termTypes,
        modified = modified,
        building = building,
        bathsRange = bathsRange,
        bedsRange = bedsRange,
        created = created,
        highlightStatus = highlightStatus,
        id = id!!,
        listingType = listingType!!,
        location = location,
        name = name,
        path = path,
        rentRange = rentRange,
        type = type!!,
        rentalFloorPlansFragFullInfo = rentalFloorPlansFragFullInfo,
      )
    }

    /**
     * Writes the listing's 30 keys in responseKeys order, then lets the fragment adapter add its
     * own fields to the same open object. The fragment is therefore written back as part of the
     * listing's JSON.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.melmefen.apollokotlin.fragment.RentalListingFragDetailed,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("amenities")
      AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.amenities)
      writer.name("categories")
      Category_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.categories)
      writer.name("contact")
      // contact and description are written through obj() without nullable(), because their values
      // are non-null.
      Contact.obj().toJson(writer, customScalarAdapters, value.contact)
      writer.name("description")
      Description.obj().toJson(writer, customScalarAdapters, value.description)
      writer.name("furnished")
      FurnishedOption_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.furnished)
      writer.name("frontImage")
      FrontImage.obj().nullable().toJson(writer, customScalarAdapters, value.frontImage)
      writer.name("imagesList")
      ImagesList.obj().list().nullable().toJson(writer, customScalarAdapters, value.imagesList)
      writer.name("leaseTerm")
      LeaseTermOption_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.leaseTerm)
      writer.name("openHousePeriods")
      OpenHousePeriod.obj().list().nullable().toJson(writer, customScalarAdapters,
          value.openHousePeriods)
      writer.name("parkingSpots")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.parkingSpots)
      writer.name("parkingType")
      ParkingType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.parkingType)
      writer.name("petOptions")
      PetOption_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.petOptions)
      writer.name("promotions")
      Promotion.obj().list().nullable().toJson(writer, customScalarAdapters, value.promotions)
      writer.name("sizeRange")
      AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.sizeRange)
      writer.name("summary")
      StringAdapter.toJson(writer, customScalarAdapters, value.summary)
      writer.name("termTypes")
      TermType_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.termTypes)
      writer.name("modified")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.modified)
      writer.name("building")
      Building.obj().nullable().toJson(writer, customScalarAdapters, value.building)
      writer.name("bathsRange")
      DoubleAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.bathsRange)
      writer.name("bedsRange")
      DoubleAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.bedsRange)
      writer.name("created")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.created)
      writer.name("highlightStatus")
      ListingStatus_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.highlightStatus)
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("listingType")
      StringAdapter.toJson(writer, customScalarAdapters, value.listingType)
      writer.name("location")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.location)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("path")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
      writer.name("rentRange")
      AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.rentRange)
      writer.name("type")
      RentalListingType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      // No name() call comes before this line, because the fragment writes its own key/value pairs
      // straight into the listing object and not under a key of its own.
      RentalFloorPlansFragFullInfoImpl_ResponseAdapter.RentalFloorPlansFragFullInfo.toJson(writer,
          customScalarAdapters, value.rentalFloorPlansFragFullInfo)
    }
  }
}
