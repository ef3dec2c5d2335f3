/*
 * Apollo input naming an area; a distance left Absent is not sent at all.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.Optional

data class NamedAreaDistanceInput(
  val namedArea: String,
  val distance: Optional<Double?> = Optional.Absent,
)
