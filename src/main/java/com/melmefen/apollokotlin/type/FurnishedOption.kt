package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

/**
 * Used to specify whether an item is furnished.
 */
enum class FurnishedOption(val rawValue: String) {
  /**
   * Furnished
   */
  fully("fully"),

  /**
   * Partially furnished
   */
  partially("partially"),

  /**
   * Not furnished
   */
  no("no"),

  /**
   * Both "yes" and "fully" exist, so checks for furnished items may need to accept either.
   */
  yes("yes"),

  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "FurnishedOption"
    )

    /**
     * Lookup compares rawValue exactly; an unlisted string returns UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): FurnishedOption = values().find { it.rawValue == rawValue }
        ?: UNKNOWN__
  }
}
