/*
 * Holds a unit's optional availability date and a private now-available flag.
 */
package com.melmefen.models.graphql

data class ListingUnitAvailability(
    val date: String? = null, private val availableNow: Boolean? = null
)
