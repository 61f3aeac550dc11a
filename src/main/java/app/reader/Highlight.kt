/*
 * Writes a hit as nested JSON that shares the href, created and locations layout of ReadLocator's
 * JSON.
 */
package app.reader

import epub.Location
import org.json.JSONObject

/** A search hit: the chapter's href, when it was found, the chapter's title, its CFI and its text. */
class Highlight(
    val href: String,
    val created: Long,
    val title: String,
    val locations: Location,
    val text: TextSnippet
) {
    /**
     * org.json's put drops a key whose value is null, so a null cfi or snippet part is left out
     * rather than written.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("href", href)
        .put("created", created)
        .put("title", title)
        .put("locations", JSONObject().put("cfi", locations.cfi))
        .put("text", JSONObject().put("before", text.before).put("highlight", text.highlight).put("after", text.after))
}
