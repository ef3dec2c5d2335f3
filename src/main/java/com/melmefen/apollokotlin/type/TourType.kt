/*
 * Maps tour strings to constants for two tour kinds, plus a fallback for any other value.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class TourType(val rawValue: String) {
  interactive_matterport("interactive_matterport"),
  video_youtube("video_youtube"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("TourType")

    fun safeValueOf(rawValue: String): TourType {
      // Compares rawValue exactly, and each call scans all three constants, which stays cheap at
      // this size.
      return values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
  }
}
