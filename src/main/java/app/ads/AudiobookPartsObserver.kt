/*
 * Keeps the activity's parts RecyclerView in step with the download list. The first emission
 * creates the PartsAdapter and the layout manager. Later emissions diff the new list against
 * activity.parts and dispatch the updates.
 */
package app.ads

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.free.ebooks.app.activities.AudiobookActivityNew

import app.model.Download
import app.books.ui.PartsAdapter

class AudiobookPartsObserver(private val activity: AudiobookActivityNew) : Observer<List<Download>> {
    
    override fun onChanged(list: List<Download>) {
        if (activity.binding.recyclerView.adapter == null) {
            activity.parts = list
            activity.binding.recyclerView.adapter = PartsAdapter(list, activity)
            activity.binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        } else {
            val diffCallback = AudiobookPartsDiffCallback(activity, list)
            val calculateDiff = DiffUtil.calculateDiff(diffCallback)
            val partsAdapter: PartsAdapter = (activity.binding.recyclerView.adapter as PartsAdapter)
            // The adapter gets the new list before dispatch, so any rebinds read current items.
            partsAdapter.parts = list
            calculateDiff.dispatchUpdatesTo(activity.binding.recyclerView.adapter!!)

            // This is updated only after the diff, because the diff callback reads activity.parts
            // as the old list.
            activity.parts = list
        }
        // The button is enabled only once parts exist and a book is selected; nothing here
        // disables it again.
        if (list.isNotEmpty() && activity.selectedBook.value != null) {
            activity.binding.button.isEnabled = true
        }
    }
}
