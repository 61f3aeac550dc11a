/*
 * Describes one download: the url, the absolute target file, and optional priority, network type,
 * tag and headers. The manager copies these fields into a DownloadRequest of its own when one is
 * enqueued.
 */
package app.download

import java.io.Serializable

/** What to download: the file at url, saved to file (an absolute path). */
open class RequestInfo(val url: String, val file: String) : Serializable {
    /** The same for the same url and file. */
    val id: Int = url.hashCode() * 31 + file.hashCode()
    var priority: Int = 0
    var networkType: Int = 0
    var tag: String? = null
    val headers: MutableMap<String, String> = mutableMapOf()
}

/** A request as the download manager keeps it and answers it. */
class DownloadRequest(url: String, file: String) : RequestInfo(url, file) {
    override fun toString() = "DownloadRequest(id=$id, url=$url, file=$file)"
}
