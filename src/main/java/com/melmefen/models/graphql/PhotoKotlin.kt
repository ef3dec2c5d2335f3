/*
 * Builds PhotoKotlin values that hold small, medium and large image scales, either from generated
 * GraphQL fragment and query types or from a response Photo model. fromListingPhotos picks one
 * source by a fixed precedence and reads its scales by position, while fromPhoto copies the three
 * named scales field by field. Both return a new instance and neither reads the unit or scales of
 * the instance they are called on.
 */
package com.melmefen.models.graphql

import com.melmefen.apollokotlin.NodeFromPathQuery
import com.melmefen.apollokotlin.fragment.RentalImageFrag
import com.melmefen.apollokotlin.fragment.RentalListingFragDetailed
import com.melmefen.models.responses.listing.fields.photo.Photo

/**
 * Both fields default to null; the builder methods below set only scales, so the results they
 * return always have a null unit.
 */
class PhotoKotlin(val unit: ListingUnit? = null, val scales: ScalesKotlin? = null) {

    /**
     * Source precedence is imagesListUnit, then photo, then image, then the
     * primaryPhoto/fallbackPhoto pair; the first non-null source supplies all three scales and the
     * sources after it are ignored.
     */
    fun fromListingPhotos(
        primaryPhoto: RentalImageFrag.ListingPhoto?,
        fallbackPhoto: RentalImageFrag.ListingPhoto?,
        imagesListUnit: RentalListingFragDetailed.ImagesList?,
        image: NodeFromPathQuery.Image?,
        photo: RentalImageFrag.ListingPhoto?
    ): PhotoKotlin {
        val scalesKotlin: ScalesKotlin
        val small: ImageScale?
        val medium: ImageScale?
        val large: ImageScale?
        // Index 0, 1 and 2 are taken as small, medium and large; a list with fewer than three
        // entries leaves the missing scales null.
        if (imagesListUnit != null) {
            // A non-null source wins even when its scales list is null, in which case all three
            // scales come out null rather than falling through to the next source.
            val scales = imagesListUnit.scales
            scalesKotlin = ScalesKotlin(scales?.getOrNull(0), scales?.getOrNull(1), scales?.getOrNull(2))
        } else {
            if (photo != null) {
                val scales = photo.scales
                scalesKotlin = ScalesKotlin(scales?.getOrNull(0), scales?.getOrNull(1), scales?.getOrNull(2))
            } else {
                if (image != null) {
                    val scales = image.scales
                    scalesKotlin = ScalesKotlin(scales?.getOrNull(0), scales?.getOrNull(1), scales?.getOrNull(2))
                } else {
                    // Only on this path are sources mixed per scale: each scale comes from
                    // primaryPhoto unless it is null there, in which case fallbackPhoto fills it
                    // in. With both null, every scale is null.
                    val primarySmall = primaryPhoto?.scales?.getOrNull(0)
                    // Fallback is consulted only when primary gives null at this index, e.g. a
                    // primary with one scale and a fallback with three yields primary's small plus
                    // fallback's medium and large.
                    if (primarySmall == null && fallbackPhoto != null) {
                        small = fallbackPhoto.scales?.getOrNull(0)
                    } else {
                        small = primarySmall
                    }
                    val primaryMedium = primaryPhoto?.scales?.getOrNull(1)
                    if (primaryMedium == null && fallbackPhoto != null) {
                        medium = fallbackPhoto.scales?.getOrNull(1)
                    } else {
                        medium = primaryMedium
                    }
                    val primaryLarge = primaryPhoto?.scales?.getOrNull(2)
                    if (primaryLarge == null && fallbackPhoto != null) {
                        large = fallbackPhoto.scales?.getOrNull(2)
                    } else {
                        large = primaryLarge
                    }
                    scalesKotlin = ScalesKotlin(small, medium, large)
                }
            }
        }
        return PhotoKotlin(scales = scalesKotlin)
    }

    /**
     * Expects photo.scales and each of its small, medium and large to be non-null as typed; only
     * url, width and height are copied, so no name argument is passed to ImageScale here.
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
