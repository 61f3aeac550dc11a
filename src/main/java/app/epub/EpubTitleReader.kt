/*
 * Builds a language-to-title map for an EPUB title element from metadata meta entries that refine
 * its id with property alternate-script. It then adds the title's own text under its language. The
 * map stays empty when the title has no id or no alternate entry has both a value and xml:lang.
 */
package app.epub

import xml.XmlElement

class EpubTitleReader {
    fun readAlternateTitles(element: XmlElement, metadata: XmlElement): Map<String, String> {
        val map = mutableMapOf<String, String>()
        element.attributes["id"]?.let { titleId ->
            val matchingEls = metadata.findAll("meta")!!.filter {
                it.attributes["refines"] == "#$titleId" && it.attributes["property"] == "alternate-script"
            }
            if (matchingEls.isNotEmpty()) {
                matchingEls.forEach { alternateTitleEl ->
                    val name = alternateTitleEl.value
                    val language = alternateTitleEl.attributes["xml:lang"]
                    if (name != null && language != null) {
                        map[language] = name
                    }
                }
                // The default entry is written last, so it replaces an alternate with the same
                // language.
                if (map.isNotEmpty()) {
                    // Even when the title has its own xml:lang, a missing dc:language element or
                    // value throws here.
                    val languageEl = metadata.findAll("dc:language")?.firstOrNull()
                        ?: throw Exception("No language")
                    val firstLanguage = languageEl.value ?: throw Exception("No language")
                    val defaultLanguage = element.attributes["xml:lang"] ?: firstLanguage
                    val defaultName = element.value
                    map[defaultLanguage] = defaultName ?: ""
                }
            }
        }
        return map
    }
}
