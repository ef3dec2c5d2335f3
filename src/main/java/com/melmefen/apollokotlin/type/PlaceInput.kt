/*
 * Describes a place as four optional fields; each defaults to Optional.Absent, so callers set only
 * the fields they need.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.Optional

data class PlaceInput(
    val namedArea: Optional<String?> = Optional.Absent,
    val focus: Optional<Any?> = Optional.Absent,
    val box: Optional<Any?> = Optional.Absent,
    val namedAreaDistance: Optional<NamedAreaDistanceInput?> = Optional.Absent,
)
