/*
 * Reasons a complaint can be filed under, each with its raw string form.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class ComplaintCategory(val rawValue: String) {
  fraudulent("fraudulent"),

  spam("spam"),

  inappropriate("inappropriate"),

  violation("violation"),

  not_available("not_available"),

  not_accurate("not_accurate"),

  no_authorization("no_authorization"),

  other("other"),

  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "ComplaintCategory"
    )

    /**
     * Exact, case-sensitive rawValue match; any other string, such as "abuse", yields UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): ComplaintCategory = values().find { it.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
