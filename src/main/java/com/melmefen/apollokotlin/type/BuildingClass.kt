/*
 * Building class grades, mapped from raw strings with UNKNOWN__ as the fallback.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class BuildingClass(val rawValue: String) {
  AAA("AAA"),

  A("A"),

  B_PLUS("B_PLUS"),

  B("B"),

  C("C"),

  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "BuildingClass"
    )

    /**
     * Linear search; e.g. "B_PLUS" gives B_PLUS, "b" gives UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): BuildingClass = values().find { it.rawValue ==
        rawValue } ?:
        UNKNOWN__
  }
}
