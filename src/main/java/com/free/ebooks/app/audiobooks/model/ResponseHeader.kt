/*
 * Header of a response, holding parameters and two integers, each nullable and defaulting to null.
 */
package com.free.ebooks.app.audiobooks.model

data class ResponseHeader(
  val qTime: Int? = null,
  val params: Params? = null,
  val status: Int? = null
)
