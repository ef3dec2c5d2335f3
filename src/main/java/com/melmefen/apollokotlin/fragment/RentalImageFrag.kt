/*
 * Models a rental's optional main image and optional listing photos, each with an optional list of
 * image scales.
 */
package com.melmefen.apollokotlin.fragment

data class RentalImageFrag(
    val image: Image?,
    val listingPhotos: List<ListingPhoto>?
) {
    data class Image(
      val scales: List<com.melmefen.models.graphql.ImageScale>?,
    )

    data class ListingPhoto(
      val scales: List<com.melmefen.models.graphql.ImageScale>?,
    )
}
