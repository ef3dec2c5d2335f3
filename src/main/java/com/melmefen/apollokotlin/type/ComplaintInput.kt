/*
 * Complaint input: message, category and email required; nodeId and name optional.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.Optional

data class ComplaintInput(
  val message: String,
  val category: ComplaintCategory,
  val email: String,
  val nodeId: Optional<String?>,
  val name: Optional<String?>,
)
