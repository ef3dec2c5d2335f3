/*
 * Status values of an auth-info result, with UNKNOWN__ catching raw strings not listed.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class AuthInfoResultStatus(val rawValue: String) {
  ok("ok"),

  failed("failed"),

  not_needed("not_needed"),

  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "AuthInfoResultStatus"
    )

    /**
     * Exact, case-sensitive match on rawValue; otherwise returns UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): AuthInfoResultStatus = values().find { it.rawValue ==
        rawValue } ?:
        UNKNOWN__
  }
}
