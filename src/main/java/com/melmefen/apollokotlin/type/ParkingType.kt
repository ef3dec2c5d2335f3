/*
 * Maps parking type strings to enum constants; each constant's name matches its rawValue, so
 * lookup is a plain string comparison.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class ParkingType(val rawValue: String) {
    no_parking("no_parking"),
    garage("garage"),
    driveway("driveway"),
    underground("underground"),
    street("street"),
    UNKNOWN__("UNKNOWN__");
    companion object {
        private val type = EnumType(
            name = "ParkingType"
        )
        
        /**
         * Unmatched input, such as "carport", returns UNKNOWN__ rather than throwing.
         */
        fun fromRawValue(rawValue: String): ParkingType {
            return values().firstOrNull { it.rawValue == rawValue }  ?: UNKNOWN__
        }
    }
}
