/*
 * Book list fragment fed by PopularBooksViewModel; the base fragment draws the list and forwards
 * load-more and dismiss actions to the overrides here.
 */
package app.banners

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import viewmodels.PopularBooksViewModel

class PopularBooksFragment : BaseBookListFragment() {

    companion object
    { fun newInstance() = PopularBooksFragment() }

    /**
     * Deferred until first use because the fragment's ViewModelStore is unavailable before it is
     * attached; scoped to this fragment.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(PopularBooksViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading viewModel here creates it in this fragment's store on first use; by onCreate the
        // fragment is attached.
        observeViewModel(viewModel)
    }

    override fun onLoadMoreDismissed() {
        viewModel.loadMoreState = null
    }

    override fun onLoadMore() {
        viewModel.loadMore()
    }

    val viewModel: PopularBooksViewModel get() = viewModelLazy.value
}
