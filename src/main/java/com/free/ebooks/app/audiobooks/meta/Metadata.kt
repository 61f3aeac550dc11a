/*
 * Holds one item's descriptive fields as Gson reads them, with each @SerializedName tying a JSON
 * key to a property. Every value stays a nullable String, so numeric-looking fields such as year,
 * ppi or runtime arrive as text and are not parsed here.
 */
package com.free.ebooks.app.audiobooks.meta

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key missing from the JSON leaves its field null. The
 * hyphenated key external-identifer cannot be a Kotlin name, so the annotation maps it to
 * externalIdentifer.
 */
data class Metadata(
	@SerializedName("date")
	val date: String? = null,
	@SerializedName("taper")
	val taper: String? = null,
	@SerializedName("identifier")
	val identifier: String? = null,
	@SerializedName("creator")
	val creator: String? = null,
	@SerializedName("year")
	val year: String? = null,
	@SerializedName("subject")
	val subject: String? = null,
	@SerializedName("ppi")
	val ppi: String? = null,
	@SerializedName("description")
	val description: String? = null,
	@SerializedName("runtime")
	val runtime: String? = null,
	@SerializedName("source")
	val source: String? = null,
	@SerializedName("title")
	val title: String? = null,
	@SerializedName("uploader")
	val uploader: String? = null,
	@SerializedName("curation")
	val curation: String? = null,
	@SerializedName("external-identifer")
	val externalIdentifer: String? = null,
	@SerializedName("publicdate")
	val publicdate: String? = null,
	@SerializedName("mediatype")
	val mediatype: String? = null,
	@SerializedName("backup_location")
	val backupLocation: String? = null,
	@SerializedName("licenseurl")
	val licenseurl: String? = null,
	@SerializedName("boxid")
	val boxid: String? = null,
	@SerializedName("ocr")
	val ocr: String? = null
)
