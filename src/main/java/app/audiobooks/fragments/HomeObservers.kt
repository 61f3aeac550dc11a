/*
 * Two LiveData observers that pass HomeViewModel's book lists into HomeFragment.onLoaded.
 */
package app.audiobooks.fragments

import androidx.lifecycle.Observer
import app.model.SearchBook

/** HomeViewModel's popular books go to the popular row. */
class PopularObserver(private val fragment: HomeFragment) : Observer<ArrayList<SearchBook>> {
    /**
     * Passes null as onLoaded's second argument, where the featured observer leaves that argument
     * at its default.
     */
    override fun onChanged(value: ArrayList<SearchBook>) = fragment.onLoaded(value, null)
}

/** HomeViewModel's featured books go to the featured row. */
class FeaturedObserver(private val fragment: HomeFragment) : Observer<ArrayList<SearchBook>> {
    override fun onChanged(value: ArrayList<SearchBook>) = fragment.onLoaded(value)
}
