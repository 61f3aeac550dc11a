/*
 * Models the top-level JSON response that Gson parses: one nested Metadata object and a list of
 * FilesItem entries, alongside server, directory and count fields.
 */
package com.free.ebooks.app.audiobooks.meta

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so callers must null-check each one, including
 * metadata and files.
 */
data class MetadataResponse(
	@SerializedName("server")
	val server: String? = null,

	@SerializedName("metadata")
	val metadata: Metadata? = null,

	@SerializedName("files_count")
	val filesCount: Int? = null,

	@SerializedName("uniq")
	val uniq: Int? = null,

	@SerializedName("files")
	val files: List<FilesItem>? = null,

	@SerializedName("dir")
	val dir: String? = null,

	@SerializedName("d1")
	val d1: String? = null,

	@SerializedName("updated")
	val updated: Int? = null,

	@SerializedName("d2")
	val d2: String? = null
)
