/*
 * Immutable user record: three required strings and two nullable ones.
 */
package com.melmefen.apollokotlin.fragment

data class UserFrag(
  val __typename: String,
  val email: String,
  val id: String,
  val name: String?,
  val phone: String?,
)
