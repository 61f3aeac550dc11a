/*
 * Declares the download lifecycle callbacks and the block value they report. Every method is
 * abstract, so an implementation must define all twelve, even the ones it ignores. onStarted
 * receives the list of blocks together with a total count. onDownloadBlockUpdated reports one
 * block at a time with the same total.
 */
package app.download

/** One stretch of a download's bytes; a download here has one, the whole file. */
class DownloadBlock(val downloadId: Int, val startByte: Long, val endByte: Long, val downloadedBytes: Long)

/** The events of the downloads, told on the main thread. */
interface DownloadListener {
    fun onAdded(download: DownloadInfo)
    fun onQueued(download: DownloadInfo, waitingOnNetwork: Boolean)
    fun onWaitingNetwork(download: DownloadInfo)
    fun onStarted(download: DownloadInfo, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onDownloadBlockUpdated(download: DownloadInfo, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun onProgress(download: DownloadInfo, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onCompleted(download: DownloadInfo)
    /**
     * throwable may be null, so error is the one cause a listener always receives.
     */
    fun onError(download: DownloadInfo, error: DownloadError, throwable: Throwable?)
    fun onPaused(download: DownloadInfo)
    fun onCancelled(download: DownloadInfo)
    fun onRemoved(download: DownloadInfo)
    fun onDeleted(download: DownloadInfo)
}
