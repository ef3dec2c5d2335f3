package com.melmefen.models.graphql

import com.melmefen.apollokotlin.NodeFromPathQuery
import com.melmefen.apollokotlin.fragment.RentalImageFrag
import com.melmefen.apollokotlin.fragment.RentalListingFragDetailed
import com.melmefen.models.responses.listing.fields.photo.Photo

/**
 * Builds a photo holding only its three scales; the unit and scales of the receiver are never
 * read, so any instance can act as a factory.
 */
class PhotoKotlin(val unit: ListingUnit? = null, val scales: ScalesKotlin? = null) {

    /**
     * Sources are tried in a fixed order: imagesListUnit, then photo, then image, then the two
     * listing photos. The first non-null one of the first three supplies all three scales, even if
     * some of its scales are null.
     */
    fun fromListingPhotos(
        listingKotlinFragPhoto: RentalImageFrag.ListingPhoto?,
        listingKotlinFragPhoto2: RentalImageFrag.ListingPhoto?,
        imagesListUnit: RentalListingFragDetailed.ImagesList?,
        image: NodeFromPathQuery.Image?,
        photo: RentalImageFrag.ListingPhoto?
    ): PhotoKotlin {
        val scalesKotlin: ScalesKotlin
        val scale: ImageScale?
        val scale2: ImageScale?
        val scale3: ImageScale?
        if (imagesListUnit != null) {
            val scales = imagesListUnit.scales
            // Index 0, 1 and 2 are taken as small, medium and large; a list with fewer than three
            // entries leaves the missing scales null.
            val imageScaleUnit = scales?.getOrNull(0)
            val imageScaleUnit2 = scales?.getOrNull(1)
            val imageScaleUnit3 = scales?.getOrNull(2)
            scalesKotlin = ScalesKotlin(imageScaleUnit, imageScaleUnit2, imageScaleUnit3)
        } else {
            if (photo != null) {
                val scales2 = photo.scales
                val scale4 = scales2?.getOrNull(0)
                val scale5 = scales2?.getOrNull(1)
                val scale6 = scales2?.getOrNull(2)
                scalesKotlin = ScalesKotlin(scale4, scale5, scale6)
            } else {
                if (image != null) {
                    val scales3 = image.scales
                    val imageScale = scales3?.getOrNull(0)
                    val imageScale2 = scales3?.getOrNull(1)
                    val imageScale3 = scales3?.getOrNull(2)
                    scalesKotlin = ScalesKotlin(imageScale, imageScale2, imageScale3)
                } else {
                    // Only on this path are sources mixed per scale: each scale comes from
                    // listingKotlinFragPhoto unless it is null there, in which case
                    // listingKotlinFragPhoto2 fills it in. With both null, every scale is null.
                    val listingKotlinFragScales =
                        listingKotlinFragPhoto?.scales?.getOrNull(0)
                    if (listingKotlinFragScales == null && listingKotlinFragPhoto2 != null) {
                        scale = listingKotlinFragPhoto2.scales?.getOrNull(0)
                    } else {
                        scale = listingKotlinFragScales
                    }
                    val scales4 = listingKotlinFragPhoto?.scales?.getOrNull(1)
                    if (scales4 == null && listingKotlinFragPhoto2 != null) {
                        scale2 = listingKotlinFragPhoto2.scales?.getOrNull(1)
                    } else {
                        scale2 = scales4
                    }
                    val listingKotlinFragScales2 =
                        listingKotlinFragPhoto?.scales?.getOrNull(2)
                    if (listingKotlinFragScales2 == null && listingKotlinFragPhoto2 != null) {
                        scale3 = listingKotlinFragPhoto2.scales?.getOrNull(2)
                    } else {
                        scale3 = listingKotlinFragScales2
                    }
                    scalesKotlin = ScalesKotlin(scale, scale2, scale3)
                }
            }
        }
        // The unit is left null whatever source was used.
        return PhotoKotlin(scales = scalesKotlin)
    }

    /**
     * Copies each scale's url, width and height; the name of the scale is not carried over.
     */
    fun fromPhoto(photo: Photo): PhotoKotlin {
        val small = photo.scales.small
        val medium = photo.scales.medium
        val large = photo.scales.large
        val scalesKotlin = ScalesKotlin(
            smallScale = ImageScale(
                url = small.url,
                width = small.width,
                height = small.height
            ),
            mediumScale = ImageScale(
                url = medium.url,
                width = medium.width,
                height = medium.height
            ),
            largeScale = ImageScale(
                url = large.url,
                width = large.width,
                height = large.height
            )
        )
        return PhotoKotlin(scales = scalesKotlin)
    }
}
