package com.melmefen.models.graphql

// This unit represents fields from a single image
data class ScalesKotlin(
    var smallScale: ImageScale? = null,
    var mediumScale: ImageScale? = null,
    var largeScale: ImageScale? = null,

    )
