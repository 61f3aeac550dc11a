/*
 * Lists new books from a NewBooksViewModel scoped to this fragment. Load-more retries and
 * dismissals go straight to that view model.
 */
package app.banners

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.NewBooksViewModel

class NewBooksFragment : BaseBookListFragment() {
    val viewModel: NewBooksViewModel by lazy {
        ViewModelProvider(this).get(NewBooksViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No view exists yet here, so observeViewModel ties the observers to the fragment's own
        // lifecycle.
        observeViewModel(viewModel)
    }

    override fun onLoadMoreDismissed() {
        this.viewModel.pendingLoad =null
    }

    override fun onLoadMore() {
        this.viewModel.loadMore()
    }

    companion object Factory
    { fun newInstance() = NewBooksFragment() }
}
