/*
 * Sends the download manager's answer to the same listener calls that a live download makes.
 */
package callbacks

import app.core.ResultCallback
import app.download.DownloadInfo
import app.download.Status
import app.model.SearchBook
import com.free.ebooks.app.activities.BookActivity

/**
 * Shows on the e-book screen the state of the book's download as the download manager answers it
 * (null: there is none): one under way is followed again, one that completed while the screen did
 * not listen is taken as completed, any other leaves the book to download.
 */
class ActionHandler(private val activity: BookActivity, book: SearchBook) :
    ResultCallback<DownloadInfo?> {
    override fun onResult(result: DownloadInfo?) {
        // A null result has a null status and falls through to else, like any other status.
        when (result?.status) {
            Status.QUEUED, Status.DOWNLOADING -> {
                // The listener is registered before onAdded is replayed, so later progress of that
                // download also reaches it.
                activity.fetchController.addListener(activity.downloadListener)
                activity.downloadListener.onAdded(result)
            }
            Status.COMPLETED -> activity.downloadListener.onCompleted(result)
            else -> activity.updateDownloadState(BookActivity.STATE_NOT_DOWNLOADED)
        }
    }
}
