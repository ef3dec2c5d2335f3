/*
 * Maps the status string of a complaint submission result to constants, from ok through
 * internal_error, so callers can branch with a when expression.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class SubmitComplaintResultStatus(val rawValue: String) {
  ok("ok"),
  bad_node("bad_node"),
  form_errors("form_errors"),
  internal_error("internal_error"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("SubmitComplaintResultStatus")

    fun safeValueOf(rawValue: String): SubmitComplaintResultStatus {
      // Any status not listed here becomes UNKNOWN__, so a when over the result should handle that
      // case too.
      return values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
  }
}
