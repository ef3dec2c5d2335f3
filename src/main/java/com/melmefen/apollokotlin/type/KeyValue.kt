/*
 * Apollo input pair whose value defaults to Absent, so an unset value is left out of the request
 * rather than sent as null.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.Optional

data class KeyValue(
  val key: String,
  val value: Optional<String?> = Optional.Absent,
)
