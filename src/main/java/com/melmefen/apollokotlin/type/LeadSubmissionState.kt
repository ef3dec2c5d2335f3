/*
 * Maps lead submission state strings to enum constants, with UNKNOWN__ catching any string outside
 * the listed set.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class LeadSubmissionState(val rawValue: String) {
    pending("pending"),
    processed("processed"),
    rejected("rejected"),
    UNKNOWN__("UNKNOWN__");
    companion object {
        private val type = EnumType(
            name = "LeadSubmissionState"
        )
        
        /**
         * Matching is exact and case-sensitive, so "Pending" yields UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): LeadSubmissionState {
            return values().firstOrNull { it.rawValue == rawValue }  ?: UNKNOWN__
        }
    }
}
