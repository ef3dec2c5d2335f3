/*
 * Holds one rental listing's detailed data as immutable Kotlin data classes. The outer class
 * carries listing-wide fields, and nested classes group contact, description, images, open houses,
 * promotions and building details. Nothing here fetches or transforms data: values are supplied at
 * construction and read through properties, and each class gets structural equality and copy().
 */
package com.melmefen.apollokotlin.fragment

import com.melmefen.apollokotlin.type.BuildingClass
import com.melmefen.apollokotlin.type.Category
import com.melmefen.apollokotlin.type.FurnishedOption
import com.melmefen.apollokotlin.type.LeaseTermOption
import com.melmefen.apollokotlin.type.ListingStatus
import com.melmefen.apollokotlin.type.ParkingType
import com.melmefen.apollokotlin.type.PetOption
import com.melmefen.apollokotlin.type.RentalListingType
import com.melmefen.apollokotlin.type.RichTextType
import com.melmefen.apollokotlin.type.TermType
import com.melmefen.models.graphql.ImageScale

/**
 * Properties without ? must be non-null at construction. Nullable lists keep a missing value
 * distinct from an empty list. Any-typed fields such as location, created and rentRange need a
 * cast before typed use.
 */
data class RentalListingFragDetailed (
    val __typename: String,
    val amenities: List<Any>?,
    val categories: List<Category>?,
    val contact: Contact,
    val description: Description,
    val furnished: FurnishedOption?,
    val frontImage: FrontImage?,
    val imagesList: List<ImagesList>?,
    val leaseTerm: LeaseTermOption?,
    val openHousePeriods: List<OpenHousePeriod>?,
    val parkingSpots: Int?,
    val parkingType: ParkingType?,
    val petOptions: List<PetOption>?,
    val promotions: List<Promotion>?,
    val sizeRange: List<Any>?,
    val summary: String,
    val termTypes: List<TermType>?,
    val modified: Any?,
    val building: Building?,
    val bathsRange: List<Double>?,
    val bedsRange: List<Double>?,
    val created: Any?,
    val highlightStatus: ListingStatus?,
    val id: String,
    val listingType: String,
    val location: Any?,
    val name: String?,
    val path: String?,
    val rentRange: List<Any>?,
    val type: RentalListingType,
    val rentalFloorPlansFragFullInfo: RentalFloorPlansFragFullInfo
) {
    data class Contact (
        val name: String?,
        val phoneNumber: Any?,
        val email: Any?
    )

    data class Description (
        val plain: String?,
        val rich: String?,
        val richType: RichTextType
    )

    data class FrontImage (
        val scales: List<ImageScale>?
    )

    /**
     * Same shape as FrontImage but a separate type, so neither can be passed where the other is
     * expected.
     */
    data class ImagesList (
        val scales: List<ImageScale>?
    )

    /**
     * start and end are non-null Any, so every period needs both, but their types are not checked
     * at compile time.
     */
    data class OpenHousePeriod (
        val start: Any,
        val end: Any,
        val description: String?
    )

    data class Promotion (
        val title: String,
        val description: Description1?
    )

    data class Building (
        val yearBuilt: Int?,
        val yearRenovated: Int?,
        val clearanceHeight: Double?,
        // JVM getter renamed so it does not clash with Object.getClass()
        @get:JvmName("getBuildingClass")
        val `class`: BuildingClass?,
        val size: Any?,
        val stories: Int?
    )

    /**
     * Same fields as Description but a separate type, so a Description1 never equals a Description
     * with identical values.
     */
    data class Description1 (
        val plain: String?,
        val rich: String?,
        val richType: RichTextType
    )
}
