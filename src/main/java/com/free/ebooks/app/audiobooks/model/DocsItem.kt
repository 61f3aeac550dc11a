/*
 * One result item whose fields all default to null, so any absent value simply stays null.
 */
package com.free.ebooks.app.audiobooks.model

data class DocsItem(
  val identifier: String? = null,
  val creator: String? = null,
  val downloads: Int? = null,
  val avgRating: String? = null,
  val description: String? = null,
  val coverUrl: String? = null,
  val title: String? = null
)
