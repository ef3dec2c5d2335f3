/*
 * GraphQL enum TermType. safeValueOf maps any raw string without an exact, case-sensitive match,
 * such as "Short", to UNKNOWN__ instead of throwing.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class TermType(val rawValue: String) {
  short("short"),
  long("long"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("TermType")

    fun safeValueOf(rawValue: String): TermType {
      return values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
  }
}
