/*
 * Keeps an open house's start and end date strings and a private description.
 */
package com.melmefen.models.graphql

class OpenHouseKotlin(
    val startDate: String? = null,
    val endDate: String? = null,
    private val description: String? = null
)
