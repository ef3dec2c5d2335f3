/*
 * Maps registration result status strings to enum constants, with UNKNOWN__ for any status outside
 * ok, exists and invalid.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class RegisterAccountResultStatus(val rawValue: String) {
    ok("ok"),
    exists("exists"),
    invalid("invalid"),
    UNKNOWN__("UNKNOWN__");
    companion object {
        private val type = EnumType(
            name = "RegisterAccountResultStatus"
        )
        
        /**
         * The comparison against each rawValue is exact and case-sensitive.
         */
        fun fromRawValue(rawValue: String): RegisterAccountResultStatus {
            return values().firstOrNull { it.rawValue == rawValue }  ?: UNKNOWN__
        }
    }
}
