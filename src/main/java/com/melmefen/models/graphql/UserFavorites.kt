/*
 * Holds a private map from string keys to lists of strings.
 */
package com.melmefen.models.graphql

import java.util.ArrayList
import java.util.HashMap

data class UserFavorites(private val userFavoritesMap: HashMap<String, ArrayList<String>>)
