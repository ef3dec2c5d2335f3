/*
 * Maps rich text type strings to enum constants, and only html is known here.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class RichTextType(val rawValue: String) {
  html("html"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("RichTextType")

    fun safeValueOf(rawValue: String): RichTextType {
      // Scans values() linearly, so an unmatched string such as "pdf" returns UNKNOWN__ rather
      // than throwing.
      return values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
  }
}
