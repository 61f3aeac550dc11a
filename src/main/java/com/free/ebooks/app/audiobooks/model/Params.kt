/*
 * Request parameters carried in the response header, each nullable and defaulting to null.
 */
package com.free.ebooks.app.audiobooks.model

data class Params(
  val query: String? = null,
  val qin: String? = null,
  val start: Int? = null,
  val sort: String? = null,
  val fields: String? = null,
  val rows: String? = null,
  val wt: String? = null
)
