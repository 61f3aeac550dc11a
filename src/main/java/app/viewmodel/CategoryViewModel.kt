/*
 * Loader is an inner class, so it reaches the view model's opdsClient; the category's result goes
 * to whatever listener is passed.
 */
package app.viewmodel

import android.app.Application
import app.catalog.OpdsClient

/** The books of one category; the screen starts the load with loader.load(category.href, this). */
class CategoryViewModel(application: Application) : BookListViewModel(application) {
    val loader = Loader()

    inner class Loader {
        fun load(href: String, listener: OpdsClient.LoadingListener) {
            opdsClient.loadCategory(href, listener)
        }
    }
}
