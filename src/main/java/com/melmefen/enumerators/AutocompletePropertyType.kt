/*
 * Lists autocomplete result kinds, each paired with its lowercase nodeType string.
 */
package com.melmefen.enumerators

enum class AutocompletePropertyType(val nodeType: String) {
    CITY ("city"),
    RENTALLISTING("rentallisting"),
    NEIGHBOURHOOD("neighbourhood")
}
