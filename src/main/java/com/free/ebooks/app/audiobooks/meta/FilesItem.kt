package com.free.ebooks.app.audiobooks.meta

import com.google.gson.annotations.SerializedName

/**
 * One file of an item, as the metadata lists it. Sizes and track numbers come as Strings.
 */
data class FilesItem(
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("format")
	val format: String? = null,
	@SerializedName("title")
	val title: String? = null,
	@SerializedName("track")
	val track: String? = null,
	@SerializedName("size")
	val size: String? = null,
	@SerializedName("md5")
	val md5: String? = null
)
