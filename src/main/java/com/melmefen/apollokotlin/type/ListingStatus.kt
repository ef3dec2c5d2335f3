/*
 * Represents a listing status as an enum whose constants carry the exact strings they are matched
 * against.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class ListingStatus(val rawValue: String) {
    featured("featured"),
    promoted("promoted"),
    good_content("good_content"),
    none("none"),
    poor_content("poor_content"),
    UNKNOWN__("UNKNOWN__");
    companion object {
        private val type = EnumType(
            name = "ListingStatus"
        )
        
        /**
         * For example "featured" yields featured, while "Featured" yields UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): ListingStatus {
            return values().firstOrNull { it.rawValue == rawValue }  ?: UNKNOWN__
        }
    }
}
