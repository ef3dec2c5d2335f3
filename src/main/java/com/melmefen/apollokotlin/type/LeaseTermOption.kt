/*
 * Turns a lease term string into one of four known options, or UNKNOWN__ when the string matches
 * none of them.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class LeaseTermOption(val rawValue: String) {
    one_year("one_year"),
    six_months("six_months"),
    monthly("monthly"),
    negotiable("negotiable"),
    UNKNOWN__("UNKNOWN__");
    companion object {
        private val type = EnumType(
            name = "LeaseTermOption"
        )
        
        /**
         * Scans values() in declaration order, and the first equal rawValue wins.
         */
        fun fromRawValue(rawValue: String): LeaseTermOption {
            return values().firstOrNull { it.rawValue == rawValue }  ?: UNKNOWN__
        }
    }
}
