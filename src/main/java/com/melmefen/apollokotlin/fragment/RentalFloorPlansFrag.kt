/*
 * Holds the floor plans of a rental, each with beds, baths, rent, size and optional availability.
 */
package com.melmefen.apollokotlin.fragment

import com.melmefen.models.graphql.ListingUnitAvailability

data class RentalFloorPlansFrag (
    val floorPlans: List<FloorPlan>,
) {
    data class FloorPlan(
        val beds: Double,
        val baths: Double,
        val rent: Any,
        val size: Any?,
        val availability: ListingUnitAvailability?,
    )
}
