/*
 * Access and refresh token strings, as parseJwt builds them.
 */
package com.melmefen.managers

data class JWT(
  val accessToken: String?,
  val refreshToken: String?
)
