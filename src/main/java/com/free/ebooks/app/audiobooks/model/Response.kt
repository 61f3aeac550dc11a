/*
 * Result body: a list of items plus two integer values; the list and its items may be null.
 */
package com.free.ebooks.app.audiobooks.model

data class Response(
  val docs: List<DocsItem?>? = null,
  val numFound: Int? = null,
  val start: Int? = null
)
