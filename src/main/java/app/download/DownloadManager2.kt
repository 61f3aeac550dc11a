package app.download

import app.core.ResultCallback

/**
 * Every method returns the manager itself, so calls can be chained.
 */
interface DownloadManager2 {
    fun enqueue(request: RequestInfo): DownloadManager2
    fun setPriority(id: Int, priority: Int): DownloadManager2
    fun replace(request: RequestInfo): DownloadManager2
    fun getDownloads(callback: ResultCallback<List<DownloadInfo>>): DownloadManager2
    fun retry(request: DownloadRequest): DownloadManager2
    fun remove(id: Int): DownloadManager2

    /** The listener is told of every download's events, on the main thread, until it is removed. */
    fun addListener(listener: DownloadListener): DownloadManager2

    fun removeListener(listener: DownloadListener): DownloadManager2

    /** Answers the download with this id, or null when there is none. */
    fun getDownload(id: Int, callback: ResultCallback<DownloadInfo?>): DownloadManager2
}
