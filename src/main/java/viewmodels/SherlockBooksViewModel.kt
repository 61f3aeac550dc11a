/*
 * On creation, shows loading and searches the catalogue for one fixed phrase, collecting the first
 * page into a fresh list.
 */
package viewmodels

import android.app.Application
import app.viewmodel.BookListViewModel

/** The Sherlock Holmes books of the catalogue (HomeListener.onSherlockBooksClick), from the first page on. */
class SherlockBooksViewModel(application: Application) : BookListViewModel(application) {
    init {
        onLoading()
        opdsClient.service.searchBooks("Sherlock Holmes").enqueue(pageCallback(ArrayList()))
    }
}
