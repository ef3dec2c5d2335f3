/*
 * Maps lead submission type strings such as "phone" or "form" to enum constants by exact match on
 * rawValue.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class LeadSubmissionType(val rawValue: String) {
    phone("phone"),
    form("form"),
    UNKNOWN__("UNKNOWN__");
    companion object {
        private val type = EnumType(
            name = "LeadSubmissionType"
        )
        
        /**
         * Any unmatched string falls back to UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): LeadSubmissionType {
            return values().firstOrNull { it.rawValue == rawValue }  ?: UNKNOWN__
        }
    }
}
