/*
 * Book metadata model in which every property is nullable and defaults to null. Its toString and
 * hashCode overrides each treat a formats value as fixed at null, although the class has no such
 * property.
 */
package app.network.model

data class GutendexBook(
    val copyright: Boolean? = null,
    val languages: List<String>? = null,
    val mediaType: String? = null,
    val subjects: List<String>? = null,
    val bookshelves: List<Any?>? = null,
    val id: Int? = null,
    val title: String? = null,
    val authors: List<Any?>? = null,
    val downloadCount: Int? = null
) {
    override fun toString(): String =
        "GutendexBook(copyright=$copyright, formats=null, languages=$languages, mediaType=$mediaType, " +
            "subjects=$subjects, bookshelves=$bookshelves, id=$id, title=$title, authors=$authors, " +
            "downloadCount=$downloadCount)"

    override fun hashCode(): Int {
        var result = copyright?.hashCode() ?: 0
        // formats is always null and adds nothing
        result = result * 31 + 0
        result = result * 31 + (languages?.hashCode() ?: 0)
        result = result * 31 + (mediaType?.hashCode() ?: 0)
        result = result * 31 + (subjects?.hashCode() ?: 0)
        result = result * 31 + (bookshelves?.hashCode() ?: 0)
        result = result * 31 + (id?.hashCode() ?: 0)
        result = result * 31 + (title?.hashCode() ?: 0)
        result = result * 31 + (authors?.hashCode() ?: 0)
        result = result * 31 + (downloadCount?.hashCode() ?: 0)
        return result
    }
}
