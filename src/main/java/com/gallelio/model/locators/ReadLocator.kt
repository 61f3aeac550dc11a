/*
 * Converts a reading position to and from JSON, with the CFI nested under locations. Input that
 * does not parse comes back as null rather than as an exception.
 */
package com.gallelio.model.locators

import android.os.Parcelable
import epub.Location
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Where the reader is in a book: the book's id, the chapter's href, when it was saved and the CFI
 * inside the chapter. Kept as JSON: {"bookId", "href", "created", "locations": {"cfi"}}.
 */
@Parcelize
class ReadLocator(
    val bookId: String,
    val href: String,
    val created: Long,
    val locations: Location
) : Parcelable {

    /**
     * org.json leaves out a null cfi, so locations can be written as {}.
     */
    fun toJson(): String? = JSONObject()
        .put("bookId", bookId)
        .put("href", href)
        .put("created", created)
        .put("locations", JSONObject().put("cfi", locations.cfi))
        .toString()

    companion object {
        /** The locator of that JSON; null for no JSON or JSON that is not a locator. */
        @JvmStatic
        fun fromJson(json: String?): ReadLocator? {
            if (json == null) return null
            return try {
                val o = JSONObject(json)
                ReadLocator(
                    o.getString("bookId"),
                    o.getString("href"),
                    o.getLong("created"),
                    Location(o.getJSONObject("locations").optString("cfi", null))
                )
            } catch (e: JSONException) {
                null
            }
        }
    }
}
