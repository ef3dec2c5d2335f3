/*
 * Maps source strings such as website or mobile_app to constants, with a fallback for any other
 * value.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class SourceType(val rawValue: String) {
  website("website"),
  mobile_app("mobile_app"),
  third_party("third_party"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("SourceType")

    fun safeValueOf(rawValue: String): SourceType {
      // Unlike valueOf, this never throws, and the raw string "UNKNOWN__" itself also maps to
      // UNKNOWN__.
      return values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
  }
}
