/*
 * Outcome of an account deletion, ok or error, with UNKNOWN__ for any unrecognised raw string.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class DeleteAccountResultStatus(val rawValue: String) {
  ok("ok"),

  error("error"),

  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "DeleteAccountResultStatus"
    )

    /**
     * Exact rawValue match via linear search.
     */
    fun fromRawValue(rawValue: String): DeleteAccountResultStatus = values().find { it.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
