/*
 * Process-wide holder for the access, refresh and CSRF tokens and the cookie text.
 */
package com.melmefen.managers

object AuthTokens {

  var accessToken: String? = null
  var refreshToken: String? = null
  var csrfToken: String = ""
  var cookies: String = ""
}
