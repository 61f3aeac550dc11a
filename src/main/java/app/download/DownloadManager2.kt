package app.download

import app.ads.PlaybackErrorForwarder
import app.core.ResultCallback

/**
 * Every method returns the manager itself, so calls can be chained.
 */
interface DownloadManager2 {
    fun enqueue(request: RequestInfo): DownloadManager2
    fun setPriority(id: Int, forwarder: PlaybackErrorForwarder): DownloadManager2
    fun replace(request: RequestInfo): DownloadManager2
    fun getDownloads(callback: ResultCallback<List<DownloadInfo>>): DownloadManager2
    fun retry(request: Request): DownloadManager2
    fun remove(id: Int): DownloadManager2
}
