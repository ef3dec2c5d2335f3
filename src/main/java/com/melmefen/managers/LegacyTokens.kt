/*
 * A CSRF token and cookie text, either of which may be null.
 */
package com.melmefen.managers

data class LegacyTokens(
  val csrfToken: String?,
  val cookies: String?
)
