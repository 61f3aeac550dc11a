/*
 * Takes the first link whose rels include "next"; any later ones are ignored.
 */
package app.paging

import app.feed.Feed

object FeedPaging {
    /** The address of the feed's next page (its link with rel "next"), or null on the last page. */
    fun findNextLink(feed: Feed): String? = feed.links.firstOrNull { "next" in it.rels }?.href
}
