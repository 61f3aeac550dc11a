/*
 * Each of the three parts may stay null; toJson then omits that part.
 */
package app.reader

/** The text of a search hit with some text before and after it. */
class TextSnippet {
    var before: String? = null
    var highlight: String? = null
    var after: String? = null
}
