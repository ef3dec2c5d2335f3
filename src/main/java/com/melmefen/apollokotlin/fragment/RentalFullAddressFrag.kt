/*
 * Holds a rental address as read-only values: a required city, an optional neighbourhood and
 * postal code, and a required street, city name and region code.
 */
package com.melmefen.apollokotlin.fragment

data class RentalFullAddressFrag(
  val address: Address,
) {
  data class Address(
    val city: City,
    val neighbourhood: Neighbourhood?,
    val postalCode: String?,
    val street: String,
    val cityName: String,
    val regionCode: String,
  )

  data class City(
    val id: String,
    val name: String,
    val path: String?,
    val regionCode: String,
  )

  data class Neighbourhood(
    val name: String,
    val path: String?,
  )
}
