/*
 * Maps rental listing type strings to enum constants by exact comparison with each constant's
 * rawValue.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class RentalListingType(val rawValue: String) {
    /**
     * _invalid is an ordinary constant matched only by the literal string "_invalid"; it differs
     * from UNKNOWN__, which catches every unmatched string.
     */
    _invalid("_invalid"),
    condo("condo"),
    apartment("apartment"),
    bachelor("bachelor"),
    basement("basement"),
    studio("studio"),
    duplex("duplex"),
    loft("loft"),
    house("house"),
    town_house("town_house"),
    multi_unit("multi_unit"),
    cabin("cabin"),
    cottage("cottage"),
    room("room"),
    private_room("private_room"),
    shared_room("shared_room"),
    office("office"),
    retail("retail"),
    industrial("industrial"),
    UNKNOWN__("UNKNOWN__");
    companion object {
        private val type = EnumType(
            name = "RentalListingType"
        )
        
        /**
         * Each call scans all constants in order; "room" matches room only, not private_room or
         * shared_room.
         */
        fun fromRawValue(rawValue: String): RentalListingType {
            return values().firstOrNull { it.rawValue == rawValue }  ?: UNKNOWN__
        }
    }
}
