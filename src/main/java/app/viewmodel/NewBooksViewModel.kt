/*
 * Starts the featured request when the view model is created, after marking loading, and reads
 * each page with BasicBookListCallback rather than the filtered callback.
 */
package app.viewmodel

import android.app.Application
import app.catalog.BasicBookListCallback
import app.model.SearchBook
import retrofit2.Callback

/** All the featured (newest) books, from the first page on. */
class NewBooksViewModel(application: Application) : BookListViewModel(application) {
    init {
        onLoading()
        opdsClient.service.featured().enqueue(pageCallback(ArrayList()))
    }

    override fun pageCallback(books: ArrayList<SearchBook>): Callback<String> =
        BasicBookListCallback(books, this, opdsClient)
}
