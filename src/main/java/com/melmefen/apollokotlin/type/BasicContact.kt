/*
 * Contact details where each field may be left out, sent as null, or set.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.Optional

data class BasicContact(
  val name: Optional<String?> = Optional.Absent,
  val email: Optional<String?> = Optional.Absent,
  val phoneNumber: Optional<String?> = Optional.Absent,
)
