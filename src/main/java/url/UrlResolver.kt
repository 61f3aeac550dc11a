/*
 * Resolves a relative href by java.net.URI rules against its document's href; a null href gives
 * null.
 */
package url

import java.net.URI

object UrlResolver {
    /** The href resolved against the href of the document it is written in: ("/OEBPS/nav.xhtml", "ch1.xhtml") gives "/OEBPS/ch1.xhtml". */
    fun resolve(baseHref: String, href: String?): String? =
        href?.let { URI(baseHref).resolve(it).toString() }
}
