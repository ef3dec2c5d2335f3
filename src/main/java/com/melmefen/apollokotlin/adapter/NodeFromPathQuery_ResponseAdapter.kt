/*
 * Converts the JSON response of NodeFromPathQuery to and from its Kotlin model objects, with one
 * nested Adapter object for each object shape in the response. Reading starts at Data, which reads
 * "nodeFromPath" through a buffered object reader. That buffering lets NodeFromPath read
 * __typename and id, then rewind and read the same JSON object again with OnCity, OnNeighbourhood
 * or OnRentalListing, depending on the type name. OnRentalListing reads its own fields, then
 * rewinds three more times so each named fragment adapter reads the object from the start. Writing
 * follows the same tree, but type-conditioned parts and fragments are written into the parent
 * object without a key of their own.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.melmefen.apollokotlin.NodeFromPathQuery
import com.melmefen.apollokotlin.fragment.RentalFloorPlansFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.RentalFullAddressFragImpl_ResponseAdapter
import com.melmefen.apollokotlin.fragment.RentalListingFragDetailedImpl_ResponseAdapter
import com.melmefen.apollokotlin.type.BuildingClass
import com.melmefen.apollokotlin.type.Category
import com.melmefen.apollokotlin.type.FurnishedOption
import com.melmefen.apollokotlin.type.LeaseTermOption
import com.melmefen.apollokotlin.type.ParkingType
import com.melmefen.apollokotlin.type.PetOption
import com.melmefen.apollokotlin.type.RichTextType
import com.melmefen.apollokotlin.type.TermType
import com.melmefen.apollokotlin.type.TourType
import com.melmefen.apollokotlin.type.adapter.BuildingClass_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.Category_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.FurnishedOption_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.LeaseTermOption_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.ParkingType_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.PetOption_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.RichTextType_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.TermType_ResponseAdapter
import com.melmefen.apollokotlin.type.adapter.TourType_ResponseAdapter
import com.melmefen.models.graphql.ImageScale
import com.melmefen.models.graphql.adapters.GraphqlAdapters

/**
 * Groups the adapters for every object shape in this query's response. Data is the entry point,
 * and the other objects are reached only through the adapters that nest them.
 */
object NodeFromPathQuery_ResponseAdapter {
  // Data
  object Data: Adapter<NodeFromPathQuery.Data> {
    /**
     * Reads the top-level response object field by field. The obj wrapper that calls this opens
     * and closes the JSON object, so this method only handles names and values inside it.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.Data {
      // Stays null if the response has no "nodeFromPath" key, and the model accepts that because
      // the field is nullable.
      var _nodeFromPath: NodeFromPathQuery.NodeFromPath? = null

      while (true) {
        // selectName returns the position of the next key in RESPONSE_NAMES. Any result that is
        // not one of the listed cases, including the end of the object, ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the whole nodeFromPath object before reading it.
          // NodeFromPath.fromJson depends on this, because it calls reader.rewind() to read the
          // same object again for its type conditions. A JSON null here gives a null value through
          // nullable().
          0 -> _nodeFromPath = NodeFromPath.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return NodeFromPathQuery.Data(
        _nodeFromPath,
      )
    }

    /**
     * Writes only the nodeFromPath key. The caller supplies the surrounding object, and writing
     * does not use the buffering that reading needs.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.Data
    ) {
      writer.name("nodeFromPath")
      NodeFromPath.obj(true).nullable().toJson(writer, customScalarAdapters, value.nodeFromPath)
    }

    /**
     * The index of each name here is the case number in fromJson, so reordering this list without
     * updating the when cases would put values into the wrong variables.
     */
    private val RESPONSE_NAMES: List<String> = listOf("nodeFromPath")
  }
  // NodeFromPath
  object NodeFromPath: Adapter<NodeFromPathQuery.NodeFromPath> {
    /**
     * Reads the shared fields first, then picks the type-conditioned parts from the type name. For
     * example, {"__typename":"Neighbourhood","id":"n1",...} sets the two locals, matches only the
     * "Neighbourhood" check, rewinds and fills neighbourhood, and leaves city and listing null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.NodeFromPath {
      var __typename: String? = null
      var _id: String? = null

      // Only "__typename" and "id" are handled on this pass. The loop stops when selectName
      // returns an index outside the two cases, such as at the end of the object.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing __typename fails here with an IllegalStateException carrying this message,
      // before any type check runs.
      check(__typename != null) {
        "__typename was not found"
      }

      var city: NodeFromPathQuery.OnCity? = null
      var neighbourhood: NodeFromPathQuery.OnNeighbourhood? = null
      var listing: NodeFromPathQuery.OnRentalListing? = null

      // Each check tests a single distinct type name against the one __typename read above, using
      // the operation variables from the adapter context. So at most one of the three branches can
      // run for a given object.
      if (possibleTypes("City").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // The first pass has already moved past the object's keys. Rewinding returns to the start
        // of the buffered object, so OnCity can select its own keys from the beginning.
        reader.rewind()
        city = OnCity.fromJson(reader, customScalarAdapters)
      }
      if (possibleTypes("Neighbourhood").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        neighbourhood = OnNeighbourhood.fromJson(reader, customScalarAdapters)
      }
      if (possibleTypes("RentalListing").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        listing = OnRentalListing.fromJson(reader, customScalarAdapters)
      }

      // A response without an id fails here with a NullPointerException from the !!. A missing
      // type-conditioned part stays null.
      return NodeFromPathQuery.NodeFromPath(
        __typename,
        _id!!,
        city,
        neighbourhood,
        listing,
      )
    }

    /**
     * Writes the shared fields, then the present type-conditioned part.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.NodeFromPath
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      // The inline parts are written with no key of their own, so their fields land in the same
      // JSON object as __typename and id, matching the shape fromJson reads.
      value.onCity?.let { OnCity.toJson(writer, customScalarAdapters, it) }
      value.onNeighbourhood?.let { OnNeighbourhood.toJson(writer, customScalarAdapters, it) }
      value.onRentalListing?.let { OnRentalListing.toJson(writer, customScalarAdapters, it) }
    }

    /**
     * Only the shared keys are listed. Keys of the type-conditioned parts are read later by their
     * own adapters after the rewind.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "id")
  }
  // City
  object City: Adapter<NodeFromPathQuery.City> {
    /**
     * Reads the city object nested inside a neighbourhood. It is separate from OnCity, which reads
     * the cityName, regionCode and cityLocation keys instead.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.City {
      var _name: String? = null
      var _path: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          // "path" may be JSON null, unlike "name", which is read with the non-null StringAdapter.
          1 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing "name" key throws a NullPointerException through the !!. A missing "path" leaves
      // null.
      return NodeFromPathQuery.City(
        _name!!,
        _path,
      )
    }

    /**
     * Writes both keys every time, so a null path appears as an explicit JSON null.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.City
    ) {
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("path")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
    }

    /**
     * The positions here match the when cases above: 0 is name and 1 is path.
     */
    private val RESPONSE_NAMES: List<String> = listOf("name", "path")
  }
  // OnCity
  object OnCity: Adapter<NodeFromPathQuery.OnCity> {
    /**
     * Runs on the rewound NodeFromPath object only when __typename matched "City", reading the
     * City-only fields and skipping the shared ones.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.OnCity {
      var _cityName: String? = null
      var _path: String? = null
      var _regionCode: String? = null
      // cityLocation is kept as an untyped value from AnyAdapter, so its structure is whatever
      // JSON the server sent, such as a map, list or primitive.
      var _cityLocation: Any? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _cityName = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _cityLocation = AnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // cityName, regionCode and cityLocation are required, and each throws a NullPointerException
      // if its key was absent. path is optional.
      return NodeFromPathQuery.OnCity(
        _cityName!!,
        _path,
        _regionCode!!,
        _cityLocation!!,
      )
    }

    /**
     * Writes the four City fields with no surrounding object. NodeFromPath.toJson writes them into
     * its own object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.OnCity
    ) {
      writer.name("cityName")
      StringAdapter.toJson(writer, customScalarAdapters, value.cityName)
      writer.name("path")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
      writer.name("regionCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
      writer.name("cityLocation")
      AnyAdapter.toJson(writer, customScalarAdapters, value.cityLocation)
    }

    /**
     * Indices 0 to 3 match the cases in fromJson. Both "path" here and "path" in City map to their
     * own adapter's index 1 position independently.
     */
    private val RESPONSE_NAMES: List<String> = listOf("cityName", "path", "regionCode", "cityLocation")
  }
  // OnNeighbourhood
  object OnNeighbourhood: Adapter<NodeFromPathQuery.OnNeighbourhood> {
    /**
     * Runs on the rewound NodeFromPath object when __typename matched "Neighbourhood". It reads
     * the nested city with City and the neighbourhood's own fields.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.OnNeighbourhood {
      var _city: NodeFromPathQuery.City? = null
      var _neighborhoodName: String? = null
      var _path: String? = null
      var _regionCode: String? = null
      var _neighbourhoodLocation: Any? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() here is not buffered, because City never rewinds. The wrapper opens and closes
          // the nested "city" object around City.fromJson.
          0 -> _city = City.obj().fromJson(reader, customScalarAdapters)
          1 -> _neighborhoodName = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _neighbourhoodLocation = AnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // city, neighborhoodName, regionCode and neighbourhoodLocation are required, and a missing
      // one throws a NullPointerException. Only path may be null.
      return NodeFromPathQuery.OnNeighbourhood(
        _city!!,
        _neighborhoodName!!,
        _path,
        _regionCode!!,
        _neighbourhoodLocation!!,
      )
    }

    /**
     * Writes the nested city as its own JSON object under "city", and the other fields directly
     * into the enclosing NodeFromPath object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.OnNeighbourhood
    ) {
      writer.name("city")
      City.obj().toJson(writer, customScalarAdapters, value.city)
      writer.name("neighborhoodName")
      StringAdapter.toJson(writer, customScalarAdapters, value.neighborhoodName)
      writer.name("path")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
      writer.name("regionCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
      writer.name("neighbourhoodLocation")
      AnyAdapter.toJson(writer, customScalarAdapters, value.neighbourhoodLocation)
    }

    /**
     * Note the spelling difference between the "neighborhoodName" key and the
     * "neighbourhoodLocation" key. Both must match the server's names exactly for selectName to
     * find them.
     */
    private val RESPONSE_NAMES: List<String> = listOf("city", "neighborhoodName", "path", "regionCode", "neighbourhoodLocation")
  }
  // OnRentalListing
  object OnRentalListing: Adapter<NodeFromPathQuery.OnRentalListing> {
    /**
     * Runs on the rewound NodeFromPath object when __typename matched "RentalListing". It reads 23
     * direct fields in one pass, then reads three named fragments from the same object.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.OnRentalListing {
      var __typename: String? = null
      var _amenities: List<Any>? = null
      var _categories: List<Category>? = null
      var _contact: NodeFromPathQuery.Contact? = null
      var _description: NodeFromPathQuery.Description? = null
      var _furnished: FurnishedOption? = null
      var _frontImage: NodeFromPathQuery.FrontImage? = null
      var _images: List<NodeFromPathQuery.Image>? = null
      var _leaseTerm: LeaseTermOption? = null
      var _openHousePeriods: List<NodeFromPathQuery.OpenHousePeriod>? = null
      var _parkingSpots: Int? = null
      var _parkingType: ParkingType? = null
      var _petOptions: List<PetOption>? = null
      var _promotions: List<NodeFromPathQuery.Promotion>? = null
      var _sizeRange: List<Any>? = null
      var _sourceLevel: Int? = null
      var _summary: String? = null
      var _tagLine: String? = null
      var _tags: List<Any>? = null
      var _termTypes: List<TermType>? = null
      var _modified: Any? = null
      var _tours: List<NodeFromPathQuery.Tour>? = null
      var _building: NodeFromPathQuery.Building? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // __typename is read again here because the rewind put it back in reach, and this model
          // keeps its own required copy.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // list().nullable() turns a JSON null into a null list. Otherwise each element goes
          // through AnyAdapter, so the elements are non-null untyped values.
          1 -> _amenities = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          2 -> _categories = Category_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          // contact and description use plain obj() because they are non-null objects in the
          // model. A JSON null would not produce a null here.
          3 -> _contact = Contact.obj().fromJson(reader, customScalarAdapters)
          4 -> _description = Description.obj().fromJson(reader, customScalarAdapters)
          5 -> _furnished = FurnishedOption_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          // frontImage may be null. When present, its object is read by FrontImage, which only
          // looks at "scales".
          6 -> _frontImage = FrontImage.obj().nullable().fromJson(reader, customScalarAdapters)
          // The list itself may be null, but each element must be an image object read by Image.
          7 -> _images = Image.obj().list().nullable().fromJson(reader, customScalarAdapters)
          8 -> _leaseTerm = LeaseTermOption_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          9 -> _openHousePeriods = OpenHousePeriod.obj().list().nullable().fromJson(reader, customScalarAdapters)
          10 -> _parkingSpots = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          11 -> _parkingType = ParkingType_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          12 -> _petOptions = PetOption_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          13 -> _promotions = Promotion.obj().list().nullable().fromJson(reader, customScalarAdapters)
          14 -> _sizeRange = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          15 -> _sourceLevel = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // summary is read with the non-null StringAdapter and is unwrapped with !! when the
          // model is built, so a response without it fails there.
          16 -> _summary = StringAdapter.fromJson(reader, customScalarAdapters)
          17 -> _tagLine = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          18 -> _tags = AnyAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          19 -> _termTypes = TermType_ResponseAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          // modified uses NullableAnyAdapter, unlike amenities' elements, so a JSON null is kept
          // as null rather than being rejected.
          20 -> _modified = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          21 -> _tours = Tour.obj().list().nullable().fromJson(reader, customScalarAdapters)
          22 -> _building = Building.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Each fragment is read again from the start of the same object
      reader.rewind()
      // Each fragment adapter reads the whole object again from its start and consumes it. That is
      // why every fragment read follows its own rewind.
      val fragRentalListingFragDetailed = RentalListingFragDetailedImpl_ResponseAdapter.RentalListingFragDetailed.fromJson(reader, customScalarAdapters)
      reader.rewind()
      // The floor-plans fragment gets a fresh rewind, because the detailed listing fragment left
      // the reader at the end of the object.
      val fragRentalFloorPlansFrag = RentalFloorPlansFragImpl_ResponseAdapter.RentalFloorPlansFrag.fromJson(reader, customScalarAdapters)
      reader.rewind()
      // The address fragment is the last reader of this object. After it, control returns to
      // NodeFromPath, whose obj wrapper closes the object.
      val fragRentalFullAddressFrag = RentalFullAddressFragImpl_ResponseAdapter.RentalFullAddressFrag.fromJson(reader, customScalarAdapters)
      // __typename, contact, description and summary are required, and each throws a
      // NullPointerException if missing. The three fragment values are passed through as read.
      return NodeFromPathQuery.OnRentalListing(
        __typename!!,
        _amenities,
        _categories,
        _contact!!,
        _description!!,
        _furnished,
        _frontImage,
        _images,
        _leaseTerm,
        _openHousePeriods,
        _parkingSpots,
        _parkingType,
        _petOptions,
        _promotions,
        _sizeRange,
        _sourceLevel,
        _summary!!,
        _tagLine,
        _tags,
        _termTypes,
        _modified,
        _tours,
        _building,
        fragRentalListingFragDetailed,
        fragRentalFloorPlansFrag,
        fragRentalFullAddressFrag,
      )
    }

    /**
     * Writes all direct fields in the same order as RESPONSE_NAMES, then the three fragments, into
     * the one enclosing JSON object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.OnRentalListing
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("amenities")
      AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.amenities)
      writer.name("categories")
      Category_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters, value.categories)
      writer.name("contact")
      Contact.obj().toJson(writer, customScalarAdapters, value.contact)
      writer.name("description")
      Description.obj().toJson(writer, customScalarAdapters, value.description)
      writer.name("furnished")
      FurnishedOption_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.furnished)
      writer.name("frontImage")
      FrontImage.obj().nullable().toJson(writer, customScalarAdapters, value.frontImage)
      writer.name("images")
      Image.obj().list().nullable().toJson(writer, customScalarAdapters, value.images)
      writer.name("leaseTerm")
      LeaseTermOption_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.leaseTerm)
      writer.name("openHousePeriods")
      OpenHousePeriod.obj().list().nullable().toJson(writer, customScalarAdapters, value.openHousePeriods)
      writer.name("parkingSpots")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.parkingSpots)
      writer.name("parkingType")
      ParkingType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.parkingType)
      writer.name("petOptions")
      PetOption_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters, value.petOptions)
      writer.name("promotions")
      Promotion.obj().list().nullable().toJson(writer, customScalarAdapters, value.promotions)
      writer.name("sizeRange")
      AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.sizeRange)
      writer.name("sourceLevel")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.sourceLevel)
      writer.name("summary")
      StringAdapter.toJson(writer, customScalarAdapters, value.summary)
      writer.name("tagLine")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.tagLine)
      writer.name("tags")
      AnyAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tags)
      writer.name("termTypes")
      TermType_ResponseAdapter.list().nullable().toJson(writer, customScalarAdapters, value.termTypes)
      writer.name("modified")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.modified)
      writer.name("tours")
      Tour.obj().list().nullable().toJson(writer, customScalarAdapters, value.tours)
      writer.name("building")
      Building.obj().nullable().toJson(writer, customScalarAdapters, value.building)
      // Fragment adapters are called with no writer.name, so their fields are written directly
      // into the listing object. This matches fromJson, which reads them from that same object
      // after rewinding.
      RentalListingFragDetailedImpl_ResponseAdapter.RentalListingFragDetailed.toJson(writer, customScalarAdapters, value.rentalListingFragDetailed)
      RentalFloorPlansFragImpl_ResponseAdapter.RentalFloorPlansFrag.toJson(writer, customScalarAdapters, value.rentalFloorPlansFrag)
      RentalFullAddressFragImpl_ResponseAdapter.RentalFullAddressFrag.toJson(writer, customScalarAdapters, value.rentalFullAddressFrag)
    }

    /**
     * The position of each name is its case number in fromJson. For example, "parkingSpots" is at
     * index 10, so case 10 reads it into _parkingSpots, and inserting a name earlier would shift
     * every later index.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "amenities", "categories", "contact", "description", "furnished", "frontImage", "images", "leaseTerm", "openHousePeriods", "parkingSpots", "parkingType", "petOptions", "promotions", "sizeRange", "sourceLevel", "summary", "tagLine", "tags", "termTypes", "modified", "tours", "building")
  }
  // Contact
  object Contact: Adapter<NodeFromPathQuery.Contact> {
    /**
     * Reads the listing contact. Every field is optional, so an empty JSON object produces a
     * Contact with three nulls.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.Contact {
      var _name: String? = null
      // phoneNumber and email are kept as untyped values from NullableAnyAdapter, so any JSON
      // shape the server sends is carried through unchanged.
      var _phoneNumber: Any? = null
      var _email: Any? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _phoneNumber = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _email = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return NodeFromPathQuery.Contact(
        _name,
        _phoneNumber,
        _email,
      )
    }

    /**
     * Writes all three keys, with explicit JSON nulls for absent values.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.Contact
    ) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("phoneNumber")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.phoneNumber)
      writer.name("email")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.email)
    }

    private val RESPONSE_NAMES: List<String> = listOf("name", "phoneNumber", "email")
  }
  // Description
  object Description: Adapter<NodeFromPathQuery.Description> {
    /**
     * Reads the listing description. plain and rich are optional, but richType is required.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.Description {
      var _plain: String? = null
      var _rich: String? = null
      var _richType: RichTextType? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _plain = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rich = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // richType goes through RichTextType_ResponseAdapter without nullable(), so a JSON null
          // here is not accepted as a value for this field.
          2 -> _richType = RichTextType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing "richType" key throws a NullPointerException through the !!.
      return NodeFromPathQuery.Description(
        _plain,
        _rich,
        _richType!!,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.Description
    ) {
      writer.name("plain")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.plain)
      writer.name("rich")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.rich)
      writer.name("richType")
      RichTextType_ResponseAdapter.toJson(writer, customScalarAdapters, value.richType)
    }

    private val RESPONSE_NAMES: List<String> = listOf("plain", "rich", "richType")
  }
  // Description1
  object Description1: Adapter<NodeFromPathQuery.Description1> {
    /**
     * Has the same three keys and rules as Description but builds the separate Description1 model,
     * which Promotion uses for its description.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.Description1 {
      var _plain: String? = null
      var _rich: String? = null
      var _richType: RichTextType? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _plain = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rich = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _richType = RichTextType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return NodeFromPathQuery.Description1(
        _plain,
        _rich,
        _richType!!,
      )
    }

    /**
     * Writes the same keys in the same order as Description.toJson.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.Description1
    ) {
      writer.name("plain")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.plain)
      writer.name("rich")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.rich)
      writer.name("richType")
      RichTextType_ResponseAdapter.toJson(writer, customScalarAdapters, value.richType)
    }

    private val RESPONSE_NAMES: List<String> = listOf("plain", "rich", "richType")
  }
  // FrontImage
  object FrontImage: Adapter<NodeFromPathQuery.FrontImage> {
    /**
     * Reads the listing's front image, which has only a scales list.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.FrontImage {
      var _scales: List<ImageScale>? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // GraphqlAdapters.imageScaleAdapter converts each list element to an ImageScale. A JSON
          // null for the whole list gives null, while the elements themselves are not nullable.
          0 -> _scales =
            GraphqlAdapters.imageScaleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If "scales" is absent, the image is built with a null scales list and no error.
      return NodeFromPathQuery.FrontImage(
        _scales,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.FrontImage
    ) {
      writer.name("scales")
      GraphqlAdapters.imageScaleAdapter.list().nullable().toJson(writer, customScalarAdapters, value.scales)
    }

    private val RESPONSE_NAMES: List<String> = listOf("scales")
  }
  // Image
  object Image: Adapter<NodeFromPathQuery.Image> {
    /**
     * Reads each element of the listing's images list. It follows the same rules as FrontImage but
     * builds the separate Image model.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.Image {
      var _scales: List<ImageScale>? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _scales =
            GraphqlAdapters.imageScaleAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return NodeFromPathQuery.Image(
        _scales,
      )
    }

    /**
     * Writes "scales" through the same list adapter used for reading, so a null list is written as
     * JSON null.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.Image
    ) {
      writer.name("scales")
      GraphqlAdapters.imageScaleAdapter.list().nullable().toJson(writer, customScalarAdapters, value.scales)
    }

    private val RESPONSE_NAMES: List<String> = listOf("scales")
  }
  // OpenHousePeriod
  object OpenHousePeriod: Adapter<NodeFromPathQuery.OpenHousePeriod> {
    /**
     * Reads one open-house period. start and end are untyped values from AnyAdapter, and only
     * description may be null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.OpenHousePeriod {
      var _start: Any? = null
      var _end: Any? = null
      var _description: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _start = AnyAdapter.fromJson(reader, customScalarAdapters)
          1 -> _end = AnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A period without "start" or "end" throws a NullPointerException through the !!.
      return NodeFromPathQuery.OpenHousePeriod(
        _start!!,
        _end!!,
        _description,
      )
    }

    /**
     * Writes start and end with AnyAdapter, which serialises whatever value the model holds.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.OpenHousePeriod
    ) {
      writer.name("start")
      AnyAdapter.toJson(writer, customScalarAdapters, value.start)
      writer.name("end")
      AnyAdapter.toJson(writer, customScalarAdapters, value.end)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
    }

    private val RESPONSE_NAMES: List<String> = listOf("start", "end", "description")
  }
  // Promotion
  object Promotion: Adapter<NodeFromPathQuery.Promotion> {
    /**
     * Reads one promotion, with a required title and an optional description.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.Promotion {
      var _title: String? = null
      var _description: NodeFromPathQuery.Description1? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _title = StringAdapter.fromJson(reader, customScalarAdapters)
          // The description object may be JSON null. When present, it is read by Description1
          // rather than Description, because the model types differ.
          1 -> _description = Description1.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A promotion without "title" throws a NullPointerException through the !!.
      return NodeFromPathQuery.Promotion(
        _title!!,
        _description,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.Promotion
    ) {
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("description")
      Description1.obj().nullable().toJson(writer, customScalarAdapters, value.description)
    }

    private val RESPONSE_NAMES: List<String> = listOf("title", "description")
  }
  // Tour
  object Tour: Adapter<NodeFromPathQuery.Tour> {
    /**
     * Reads one tour. Every field is optional, so missing keys simply leave nulls in the model.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.Tour {
      var _created: Any? = null
      var _description: String? = null
      var _name: String? = null
      var _refId: String? = null
      var _type: TourType? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _created = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          1 -> _description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _refId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // type is an enum value read through TourType_ResponseAdapter. nullable() lets a JSON
          // null through as null.
          4 -> _type = TourType_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return NodeFromPathQuery.Tour(
        _created,
        _description,
        _name,
        _refId,
        _type,
      )
    }

    /**
     * Writes all five keys, with explicit JSON nulls for missing values.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.Tour
    ) {
      writer.name("created")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.created)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("refId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.refId)
      writer.name("type")
      TourType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.type)
    }

    private val RESPONSE_NAMES: List<String> = listOf("created", "description", "name", "refId", "type")
  }
  // Building
  object Building: Adapter<NodeFromPathQuery.Building> {
    /**
     * Reads the optional building details of a listing. Every field is nullable, so no key is
     * required.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        NodeFromPathQuery.Building {
      var _yearBuilt: Int? = null
      var _yearRenovated: Int? = null
      var _clearanceHeight: Double? = null
      // The local is named _class while the key is "class", as index 3 of RESPONSE_NAMES.
      var _class: BuildingClass? = null
      var _size: Any? = null
      var _stories: Int? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _yearBuilt = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _yearRenovated = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // clearanceHeight is read as a Double. yearBuilt, yearRenovated and stories are read as
          // Ints.
          2 -> _clearanceHeight = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> _class = BuildingClass_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          4 -> _size = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          5 -> _stories = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The values are passed in the same order as they are read, and any absent key stays null.
      return NodeFromPathQuery.Building(
        _yearBuilt,
        _yearRenovated,
        _clearanceHeight,
        _class,
        _size,
        _stories,
      )
    }

    /**
     * Writes the six building fields in RESPONSE_NAMES order.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: NodeFromPathQuery.Building
    ) {
      writer.name("yearBuilt")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.yearBuilt)
      writer.name("yearRenovated")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.yearRenovated)
      writer.name("clearanceHeight")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.clearanceHeight)
      // The JSON key is "class" while the model property is the escaped `class`, so the name must be
      // written explicitly rather than taken from the property.
      writer.name("class")
      BuildingClass_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.`class`)
      writer.name("size")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.size)
      writer.name("stories")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.stories)
    }

    /**
     * Index 3 is the "class" key, which case 3 in fromJson stores in _class.
     */
    private val RESPONSE_NAMES: List<String> = listOf("yearBuilt", "yearRenovated", "clearanceHeight", "class", "size", "stories")
  }
}
