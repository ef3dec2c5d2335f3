/*
 * Read-only holders for a decoded search alert, filled and read by
 * SearchAlertFragImpl_ResponseAdapter, where place and namedAreaDistance may be absent.
 */
package com.melmefen.apollokotlin.fragment

data class SearchAlertFrag(
  val typename: String,
  val emailNotifications: Boolean,
  val id: String,
  val name: String,
  val place: Place?
) {
  data class Place(
    val box: Any?,
    val focus: Any?,
    val namedArea: String?,
    val namedAreaDistance: NamedAreaDistance?
  )

  data class NamedAreaDistance(
    val namedArea: String,
    val distance: Double?
  )
}
