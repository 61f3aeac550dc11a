package app.books.ui

import app.audiobooks.search.AudioBookRepository

class CoverLoadCallback(private val adapter: SearchBooksAdapter, private val position: Int) : AudioBookRepository.CoverCallback {
    override fun onCoverLoaded(coverUrl: String) {
        // Drops the result if the list has shrunk below the stored position since the fetch
        // started.
        if (!adapter.booksList.isEmpty() && position < adapter.booksList.size) {
            adapter.booksList[position].coverUrl = coverUrl
            adapter.notifyItemChanged(position, coverUrl) //item is already bound, so notify a change with the cover as payload
        }
    }

}
