/*
 * One named size of an image, with its URL, width and height.
 */
package com.melmefen.models.graphql

data class ImageScale(
    val name: String? = null,
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null
)
