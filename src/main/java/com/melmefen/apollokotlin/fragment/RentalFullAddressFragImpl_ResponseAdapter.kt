/*
 * Converts a rental address fragment between JSON and the RentalFullAddressFrag data classes.
 * RentalFullAddressFrag.fromJson reads the required address object through Address, which reads a
 * required city through City and an optional neighbourhood through Neighbourhood. Each nested
 * adapter is wrapped by obj(), so the object braces are consumed around its field loop. Every
 * adapter follows one pattern: required fields start as null and are checked with !! after the
 * loop, while nullable fields are passed on as read. The toJson methods walk the same tree in a
 * fixed field order.
 */
package com.melmefen.apollokotlin.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * JSON adapters for the RentalFullAddressFrag fragment and its nested address parts.
 */
internal object RentalFullAddressFragImpl_ResponseAdapter {
  object Address : Adapter<com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.Address> {
    /**
     * These indices must line up with the when branches in fromJson. Both street and cityName use
     * StringAdapter, so swapping their positions would silently swap the values instead of
     * failing.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "city",
      "neighbourhood",
      "postalCode",
      "street",
      "cityName",
      "regionCode"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.Address {
      var _city: com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.City? = null
      var _neighbourhood: com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.Neighbourhood? = null
      var _postalCode: String? = null
      var _street: String? = null
      var _cityName: String? = null
      var _regionCode: String? = null
      // Names are matched in any order, a name seen twice keeps its last value, and any other
      // return from selectName ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _city = City.obj().fromJson(reader, customScalarAdapters)
          // nullable() turns a JSON null into a null Neighbourhood without calling the wrapped
          // adapter. The city at index 0 has no such wrapper and expects an object.
          1 -> _neighbourhood = Neighbourhood.obj().nullable().fromJson(reader, customScalarAdapters)
          2 -> _postalCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _street = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _cityName = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // city, street, cityName and regionCode are required, so if any of them was absent its !!
      // throws a NullPointerException. An absent neighbourhood or postalCode simply stays null.
      return com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.Address(
        city = _city!!,
        neighbourhood = _neighbourhood,
        postalCode = _postalCode,
        street = _street!!,
        cityName = _cityName!!,
        regionCode = _regionCode!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.Address
    ) {
      // Only the fields are written here; the braces come from the obj() wrapper in the caller. A
      // null neighbourhood or postalCode is written as an explicit JSON null, so every key appears
      // in the output.
      writer.name("city")
      City.obj().toJson(writer, customScalarAdapters, value.city)
      writer.name("neighbourhood")
      Neighbourhood.obj().nullable().toJson(writer, customScalarAdapters, value.neighbourhood)
      writer.name("postalCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.postalCode)
      writer.name("street")
      StringAdapter.toJson(writer, customScalarAdapters, value.street)
      writer.name("cityName")
      StringAdapter.toJson(writer, customScalarAdapters, value.cityName)
      writer.name("regionCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
    }
  }

  object City : Adapter<com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.City> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "name",
      "path",
      "regionCode"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.City {
      var _id: String? = null
      var _name: String? = null
      var _path: String? = null
      var _regionCode: String? = null
      // path is the only optional field. For example,
      // {"id":"7","name":"Springfield","regionCode":"ON"} gives a City with path null, while
      // leaving out regionCode makes the !! below throw.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _regionCode = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.City(
        id = _id!!,
        name = _name!!,
        path = _path,
        regionCode = _regionCode!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.City
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("path")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
      writer.name("regionCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.regionCode)
    }
  }

  object Neighbourhood : Adapter<com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.Neighbourhood> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "name",
      "path"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.Neighbourhood {
      // Only name is required. A neighbourhood that reaches this method is never null itself,
      // because the nullable() wrapper in the Address adapter has already handled a JSON null.
      var _name: String? = null
      var _path: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.Neighbourhood(
        name = _name!!,
        path = _path
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.Neighbourhood
    ) {
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("path")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
    }
  }

  object RentalFullAddressFrag : Adapter<com.melmefen.apollokotlin.fragment.RentalFullAddressFrag> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "address"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.melmefen.apollokotlin.fragment.RentalFullAddressFrag {
      var _address: com.melmefen.apollokotlin.fragment.RentalFullAddressFrag.Address? = null
      // The address key must be present, or the !! below throws. Reading it goes through Address
      // inside obj(), which consumes the object's braces.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _address = Address.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.melmefen.apollokotlin.fragment.RentalFullAddressFrag(
        address = _address!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.melmefen.apollokotlin.fragment.RentalFullAddressFrag
    ) {
      // Writes the single address key and hands the nested object, including its city and
      // neighbourhood, to the Address adapter wrapped in obj().
      writer.name("address")
      Address.obj().toJson(writer, customScalarAdapters, value.address)
    }
  }
}
