/*
 * Maps sort order strings to enum constants, and EnumType carries the schema type name for Apollo.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class SortType(val rawValue: String) {
  relevant("relevant"),
  recent("recent"),
  cheapest("cheapest"),
  expensive("expensive"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("SortType")

    fun safeValueOf(rawValue: String): SortType {
      // Matching is exact and case-sensitive, so "Recent" finds no constant and falls through to
      // UNKNOWN__.
      return values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
  }
}
