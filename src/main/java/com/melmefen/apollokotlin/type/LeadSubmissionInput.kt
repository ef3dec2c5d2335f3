/*
 * Lead submission: four required fields; lead, consent, info and meta default to Absent, so they
 * are omitted unless given.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.Optional

data class LeadSubmissionInput(
  val nodeId: String,
  val sourceType: SourceType,
  val sourceName: String,
  val submissionType: LeadSubmissionType,
  val lead: Optional<LeadInput?> = Optional.Absent,
  val consent: Optional<Boolean?> = Optional.Absent,
  val info: Optional<String?> = Optional.Absent,
  val meta: Optional<List<KeyValue>?> = Optional.Absent,
)
