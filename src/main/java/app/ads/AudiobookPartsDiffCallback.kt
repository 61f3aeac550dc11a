/*
 * A DiffUtil callback that compares activity.parts, as the old list, with a new list of downloads.
 * Items match by downloadId. Because contents are never reported equal, every matched item is
 * rebound with its new status as the payload.
 */
package app.ads

import android.util.Log

import androidx.recyclerview.widget.DiffUtil

import com.free.ebooks.app.activities.AudiobookActivityNew

import app.model.Download

class AudiobookPartsDiffCallback(
    private val activity: AudiobookActivityNew,
    private val newItems: List<Download>
) : DiffUtil.Callback() {
    /**
     * The old list is read live from activity.parts, so that field must be non-null and not yet
     * replaced while the diff runs.
     */
    override fun getOldListSize(): Int {
        return activity.parts!!.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (activity.parts!![oldItemPosition].downloadId != newItems[newItemPosition].downloadId) {
            Log.d("DIFFUTIL", "areItemsTheSame $newItemPosition")
        }
        return activity.parts!![oldItemPosition].downloadId == newItems[newItemPosition].downloadId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (activity.parts!![oldItemPosition].status != newItems[newItemPosition].status) {
            Log.d("DIFFUTIL", "contents not the same $newItemPosition")
        }
        // matching items are always rebound with the latest status payload
        return false
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return newItems[newItemPosition].status
    }
}
