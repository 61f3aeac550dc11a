// Stand-in for the Internet Archive's advanced search query language (Lucene syntax), as the catalogue
// stand-in evaluates it over its recordings: words, field:word, field:(group), "phrases", AND, OR, NOT
// and a leading -, and * at a word's end. Words side by side must all match.
package catalogue

abstract class ArchiveQuery {
    abstract fun matches(item: AudioBook): Boolean

    /** Words that must follow one another in a value of the field (any searched field if none). */
    private class Term(val field: String?, text: String, val prefix: Boolean) : ArchiveQuery() {
        val words = words(text)

        override fun matches(item: AudioBook) = values(item, field).any { value ->
            val valueWords = words(value)
            (0..valueWords.size - words.size).any { start ->
                words.indices.all { i ->
                    val word = valueWords[start + i]
                    if (prefix && i == words.size - 1) word.startsWith(words[i]) else word == words[i]
                }
            }
        }
    }

    private class And(val left: ArchiveQuery, val right: ArchiveQuery) : ArchiveQuery() {
        override fun matches(item: AudioBook) = left.matches(item) && right.matches(item)
    }

    private class Or(val left: ArchiveQuery, val right: ArchiveQuery) : ArchiveQuery() {
        override fun matches(item: AudioBook) = left.matches(item) || right.matches(item)
    }

    private class Not(val query: ArchiveQuery) : ArchiveQuery() {
        override fun matches(item: AudioBook) = !query.matches(item)
    }

    private class Parser(val tokens: List<String>) {
        var position = 0

        fun peek() = tokens.getOrNull(position)

        fun or(field: String?): ArchiveQuery {
            var query = and(field)
            while (peek() == "OR") {
                position++
                query = Or(query, and(field))
            }
            return query
        }

        fun and(field: String?): ArchiveQuery {
            var query = unary(field)
            while (peek() != null && peek() != ")" && peek() != "OR") {
                if (peek() == "AND") position++
                query = And(query, unary(field))
            }
            return query
        }

        fun unary(field: String?): ArchiveQuery {
            if (peek() == "-" || peek() == "NOT") {
                position++
                return Not(unary(field))
            }
            return primary(field)
        }

        fun primary(field: String?): ArchiveQuery {
            val token = tokens[position++]
            return when {
                token == "(" -> or(field).also { if (peek() == ")") position++ }
                token.endsWith(":") -> primary(token.dropLast(1).lowercase())
                token.startsWith("\"") -> Term(field, token.drop(1), false)
                else -> Term(field, token.removeSuffix("*"), token.endsWith("*"))
            }
        }
    }

    companion object {
        /** Throws IndexOutOfBoundsException on a query that ends where a word is due. */
        fun parse(text: String): ArchiveQuery = Parser(tokens(text)).or(null)

        fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

        /** The values a field has; without a field, those a plain word is searched in. */
        fun values(item: AudioBook, field: String?): List<String> = when (field) {
            // Here mediatype is always audio and any field not listed has no values, so field:word
            // on it matches nothing; items on the archive have their own mediatype and many more
            // fields.
            null -> listOf(item.title, item.creator, item.description) + item.subject
            "identifier" -> listOf(item.identifier)
            "title" -> listOf(item.title)
            "creator" -> listOf(item.creator)
            "description" -> listOf(item.description)
            "subject" -> item.subject
            "collection" -> item.collection
            "mediatype" -> listOf("audio")
            else -> emptyList()
        }

        /** Splits a query into (, ), -, field: and words; a phrase is one token starting with its quote. */
        private fun tokens(text: String): List<String> {
            val tokens = ArrayList<String>()
            var i = 0
            while (i < text.length) {
                val c = text[i]
                when {
                    c.isWhitespace() -> i++
                    c == '(' || c == ')' -> tokens.add(text.substring(i, ++i))
                    c == '"' -> {
                        val end = text.indexOf('"', i + 1).let { if (it < 0) text.length else it }
                        tokens.add(text.substring(i, end))
                        i = end + 1
                    }
                    c == '-' && i + 1 < text.length && !text[i + 1].isWhitespace() -> tokens.add(text.substring(i, ++i))
                    else -> {
                        var end = i
                        while (end < text.length && !text[end].isWhitespace() && text[end] !in "()\"") end++
                        val word = text.substring(i, end)
                        val colon = word.indexOf(':')
                        if (colon < 0) {
                            tokens.add(word)
                        } else {
                            tokens.add(word.substring(0, colon + 1))
                            if (colon + 1 < word.length) tokens.add(word.substring(colon + 1))
                        }
                        i = end
                    }
                }
            }
            return tokens
        }
    }
}
