/*
 * Parses an EPUB XML stream into an in-memory XmlElement tree, using a pull parser and a stack of
 * open elements.
 */
package document

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import xml.XmlElement
import java.io.InputStream

/** An XML document of an EPUB (container, package document, navigation document), read whole. */
class EpubDocument(input: InputStream) {
    private val root: XmlElement

    init {
        // Without namespace processing, so names keep their prefixes
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(input, null)
        // Elements whose end tag has not come yet; the last entry is the parent of the next start
        // tag.
        val open = ArrayDeque<XmlElement>()
        var top: XmlElement? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    val element = XmlElement(parser.name)
                    for (i in 0 until parser.attributeCount) {
                        element.attributes[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    // The element is attached to its parent before being pushed; the first element
                    // has no parent and becomes the root.
                    open.lastOrNull()?.children?.add(element)
                    if (top == null) top = element
                    open.addLast(element)
                }
                XmlPullParser.TEXT -> open.lastOrNull()?.let { it.text += parser.text }
                XmlPullParser.END_TAG -> {
                    val element = open.removeLast()
                    // Each closed element's text is added to its parent's, so <p>a<b>c</b>d</p>
                    // gives b the text "c" and p the text "acd".
                    open.lastOrNull()?.let { it.text += element.text }
                }
            }
            event = parser.next()
        }
        root = top ?: throw IllegalArgumentException("No root element")
    }

    fun root(): XmlElement = root
}
