/*
 * Describes one download's read-only state and settings: id, source url, target file, byte counts,
 * status, error, retry counters and originating request. Extending Parcelable and Serializable
 * lets implementations be passed between Android components or serialized.
 */
package app.download

import android.os.Parcelable
import java.io.Serializable
import app.extras.Extras

interface DownloadInfo : Parcelable, Serializable {
    val id: Int
    val namespace: String
    val url: String
    val file: String
    val created: Long
    val group: Int
    val priority: Int
    val headers: Map<String, String>
    val downloaded: Long
    val total: Long
    val status: Status
    val error: DownloadError
    val networkType: Int
    val extras: Extras
    val autoRetryMaxAttempts: Int
    val autoRetryAttempts: Int
    val request: DownloadRequest
    val tag: String?
    val progress: Int
    val identifier: Long
    val downloadOnEnqueue: Boolean
    val etaInMilliSeconds: Int
}
