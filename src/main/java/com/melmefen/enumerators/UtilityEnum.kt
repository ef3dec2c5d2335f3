/*
 * Names the utilities a listing can show, each with a string key and a drawable icon, and resolves
 * a key back to its entry.
 */
package com.melmefen.enumerators

import com.melmefen.R

enum class UtilityEnum(val value: String, val icon:Int = 0) {
    /**
     * DUMMY has an empty key and icon -1; fromValue returns it for any string that does not match.
     */
    DUMMY("", -1),
    WATER("water", R.drawable.ic_utilities_water),
    CABLE("cable", R.drawable.ic_utilities_cable),
    HEATING("heating", R.drawable.ic_utilities_heating),
    WIFI("internet-wifi", R.drawable.ic_utilities_wifi),
    SATELLITE("satellite-tv", R.drawable.ic_utilities_satellite_tv),
    HYDRO("hydro-electricity", R.drawable.ic_utilities_hydro_electricity);

    companion object {
        /**
         * The match is exact and case-sensitive: "Water" or "wifi" yields DUMMY, while
         * "internet-wifi" yields WIFI.
         */
        fun fromValue(utility: String): UtilityEnum {
            return when (utility) {
                "satellite-tv" -> SATELLITE
                "cable" -> CABLE
                "water" -> WATER
                "hydro-electricity" -> HYDRO
                "heating" -> HEATING
                "internet-wifi" -> WIFI
                else -> DUMMY
            }
        }
    }
}
