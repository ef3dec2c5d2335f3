/*
 * A contact's name, email and phone, all optional.
 */
package com.melmefen.models.graphql

data class ContactKotlin (
  val name: String? = null,
  val email: String? = null,
  val phone: String? = null
)
