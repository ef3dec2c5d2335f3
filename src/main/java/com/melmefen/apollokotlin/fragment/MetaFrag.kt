/*
 * Holds the totalCount value parsed from a response fragment.
 */
package com.melmefen.apollokotlin.fragment

data class MetaFrag(
  val totalCount: Int
)
