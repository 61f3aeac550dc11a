/*
 * Book list fragment fed by SearchBooksViewModel; the base fragment draws the list and calls the
 * load-more and dismiss overrides here.
 */
package app.banners

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import viewmodels.SearchBooksViewModel

class SearchBooksFragment : BaseBookListFragment() {

    companion object
    { fun newInstance() = SearchBooksFragment() }

    /**
     * Deferred until first use because the fragment's ViewModelStore is unavailable before it is
     * attached; scoped to this fragment.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(SearchBooksViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first read of viewModel, in onCreate, creates it in this fragment's store, which is
        // available once attached.
        observeViewModel(viewModel)
    }

    override fun onLoadMoreDismissed() {
        viewModel.loadMoreState = null
    }

    override fun onLoadMore() {
        viewModel.loadMore()
    }

    val viewModel: SearchBooksViewModel get() = viewModelLazy.value
}
