/*
 * Reads and writes the JSON for a rental floor-plans fragment: a top-level object with a required
 * floorPlans array, where each item has beds, baths, rent, an optional size and an optional
 * availability. Reading starts at RentalFloorPlansFrag.fromJson, which passes each array item to
 * FloorPlan.fromJson through the list and object wrappers. Writing follows the same path through
 * the two toJson methods.
 */
package com.melmefen.apollokotlin.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.melmefen.models.graphql.ListingUnitAvailability
import com.melmefen.models.graphql.adapters.GraphqlAdapters

/**
 * JSON adapters for the RentalFloorPlansFrag fragment and its floor plans.
 */
internal object RentalFloorPlansFragImpl_ResponseAdapter {
  object FloorPlan : Adapter<com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag.FloorPlan> {
    /**
     * The position of each name is the index that selectName returns, so the when branches below
     * must follow the same order; reordering this list without the branches would store values in
     * the wrong variables.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "beds",
      "baths",
      "rent",
      "size",
      "availability"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag.FloorPlan {
      var _beds: Double? = null
      var _baths: Double? = null
      var _rent: Any? = null
      var _size: Any? = null
      var _availability: ListingUnitAvailability? = null
      // Fields are matched by name, so the input may list them in any order. A repeated name
      // overwrites the earlier value, and any return other than 0 to 4 ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _beds = DoubleAdapter.fromJson(reader, customScalarAdapters)
          1 -> _baths = DoubleAdapter.fromJson(reader, customScalarAdapters)
          2 -> _rent = AnyAdapter.fromJson(reader, customScalarAdapters)
          3 -> _size = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          4 -> _availability = GraphqlAdapters.availabilityAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // If beds, baths or rent is missing, its variable stays null and the !! throws a
      // NullPointerException. For example, {"beds":2,"baths":1.5,"rent":900} gives a FloorPlan
      // with size and availability both null.
      return com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag.FloorPlan(
        beds = _beds!!,
        baths = _baths!!,
        rent = _rent!!,
        size = _size,
        availability = _availability
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag.FloorPlan
    ) {
      // Only the names and values are written, not the enclosing braces, so callers go through
      // obj(), which opens and closes the object. A null size or availability is written as an
      // explicit JSON null rather than left out.
      writer.name("beds")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.beds)
      writer.name("baths")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.baths)
      writer.name("rent")
      AnyAdapter.toJson(writer, customScalarAdapters, value.rent)
      writer.name("size")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.size)
      writer.name("availability")
      GraphqlAdapters.availabilityAdapter.nullable().toJson(writer, customScalarAdapters,
          value.availability)
    }
  }

  object RentalFloorPlansFrag : Adapter<com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "floorPlans"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag {
      var _floorPlans: List<com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag.FloorPlan>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // list() reads the array one item at a time, and obj() opens and closes each item's
          // object around FloorPlan.fromJson, so an empty array gives an empty list.
          0 -> _floorPlans = FloorPlan.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag(
        floorPlans = _floorPlans!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag
    ) {
      writer.name("floorPlans")
      FloorPlan.obj().list().toJson(writer, customScalarAdapters, value.floorPlans)
    }
  }
}
