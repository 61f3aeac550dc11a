/*
 * Top-level search result, holding a result body and a header; both may be null.
 */
package com.free.ebooks.app.audiobooks.model

data class AudioBooksResponse(
  val response: Response? = null,
  val responseHeader: ResponseHeader? = null
)
