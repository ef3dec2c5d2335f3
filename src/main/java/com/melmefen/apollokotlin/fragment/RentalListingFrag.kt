package com.melmefen.apollokotlin.fragment

/**
 * The range lists hold no null elements, and the untyped fields hold whatever their custom scalar
 * adapters produce.
 */
data class RentalListingFrag(
    val __typename: String,
    val bathsRange: List<Double>?,
    val bedsRange: List<Double>?,
    val created: Any?,
    val highlightStatus: com.melmefen.apollokotlin.type.ListingStatus?,
    val id: String,
    val petOptions: List<com.melmefen.apollokotlin.type.PetOption>?,
    val listingType: String,
    val location: Any?,
    val modified: Any?,
    val name: String?,
    val path: String?,
    val rentRange: List<Any>?,
    val sizeRange: List<Any>?,
    val type: com.melmefen.apollokotlin.type.RentalListingType,
    val description: Description,
    val rentalFloorPlansFrag: RentalFloorPlansFrag
) {
    /**
     * Either text form may be null independently.
     */
    data class Description(
      val plain: String?,
      val rich: String?,
    )
}
