/*
 * On creation, shows loading and starts the popular feed's first page, gathering books into a
 * fresh list through the inherited pageCallback.
 */
package viewmodels

import android.app.Application
import app.viewmodel.BookListViewModel

/** All the popular books, from the first page on. */
class PopularBooksViewModel(application: Application) : BookListViewModel(application) {
    init {
        onLoading()
        opdsClient.service.popular().enqueue(pageCallback(ArrayList()))
    }
}
