/*
 * Turns a bracketed "accessToken=…, refreshToken=…" string into a JWT; a single part gives an
 * empty refresh token.
 */
@file:JvmName("AuthManagerKt")

package com.melmefen.managers

fun String.parseJwt(): JWT {
  val jwts = this.drop(1).dropLast(1).split(", ")
  val accessToken = jwts.first().substringAfter("accessToken=")
  val refreshToken = if (jwts.size > 1) jwts.last().substringAfter("refreshToken=") else ""
  return JWT(accessToken, refreshToken)
}
