/*
 * A mutable tree node that a parser fills with attributes by name, children in order and the
 * collected text. findFirst and findAll look only at direct children, never deeper, and match the
 * prefixed name exactly.
 */
package xml

/**
 * An element of a parsed XML document. Names of elements and attributes are kept as written, with
 * their prefix ("dc:title", "epub:type", "xml:lang").
 */
class XmlElement(val name: String) {
    val attributes = mutableMapOf<String, String>()
    val children = mutableListOf<XmlElement>()

    /** The text of the element and of all its descendants, in document order. */
    var text: String = ""

    /** The text, trimmed; null when there is none. */
    val value: String?
        get() = text.trim().ifEmpty { null }

    /** The first child element of that name. */
    fun findFirst(name: String): XmlElement? = children.firstOrNull { it.name == name }

    /** The child elements of that name. */
    fun findAll(name: String): List<XmlElement> = children.filter { it.name == name }
}
