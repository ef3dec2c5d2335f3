/*
 * Contact plus comments; comments have no default, so pass Optional.Absent to omit them.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.Optional

data class LeadInput(
  val contact: BasicContact,
  val contactComments: Optional<String?>,
)
