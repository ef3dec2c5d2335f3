/*
 * Maps authentication result strings to constants: ok on success, invalid_email_pass when the
 * credentials are rejected.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class UserAuthInfoResultStatus(val rawValue: String) {
  ok("ok"),
  invalid_email_pass("invalid_email_pass"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("UserAuthInfoResultStatus")

    fun safeValueOf(rawValue: String): UserAuthInfoResultStatus {
      // An unlisted string such as "locked" yields UNKNOWN__ rather than an exception.
      return values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
  }
}
