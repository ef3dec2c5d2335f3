/*
 * Maps pet option strings to enum constants, returning UNKNOWN__ for anything not listed.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class PetOption(val rawValue: String) {
    all("all"),
    none("none"),
    cats("cats"),
    no_cats("no_cats"),
    dogs("dogs"),
    no_dogs("no_dogs"),
    large("large"),
    small("small"),
    UNKNOWN__("UNKNOWN__");
    companion object {
        private val type = EnumType(
            name = "PetOption"
        )
        
        /**
         * Matching is whole-string, so "cats" gives cats and never no_cats, while "Cats" gives
         * UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): PetOption {
            return values().firstOrNull { it.rawValue == rawValue }  ?: UNKNOWN__
        }
    }
}
