/*
 * Parses a feed handed over as XML text instead of fetching one. The inner Loader reaches the
 * inherited opdsClient and passes the listener through unchanged.
 */
package viewmodels

import android.app.Application
import app.catalog.OpdsClient
import app.viewmodel.BookListViewModel

/** A banner's books, read from the bundled feed the screen hands to booksLoader.load. */
class BannerBooksViewModel(application: Application) : BookListViewModel(application) {
    val booksLoader = Loader()

    inner class Loader {
        fun load(xml: String, listener: OpdsClient.LoadingListener) {
            opdsClient.parseBooks(xml, listener)
        }
    }
}
