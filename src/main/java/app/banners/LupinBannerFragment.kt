/*
 * Shows a fixed list of books that it reads from a bundled asset XML, under a promo header, and
 * logs an analytics event for the campaign. In onCreate it starts observing the banner view model
 * and then hands the asset's whole text to the view model's booksLoader. initRecyclerView builds
 * the adapter over the inherited books list. The paging hooks stay empty because the whole list
 * comes from one file.
 */
package app.banners

import app.books.ui.BookListAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ebooksstudio.free.books.R
import com.google.firebase.analytics.FirebaseAnalytics
import viewmodels.BannerBooksViewModel

class LupinBannerFragment : BaseBookListFragment() {

    companion object
    { fun newInstance() = LupinBannerFragment() }

    private val viewModelLazy = viewModels<BannerBooksViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeViewModel(viewModelLazy.value)

        // Load xml with list of books for current feed
        val viewModel = viewModelLazy.value
        // The whole file is read into one string, then use closes the reader. The view model goes
        // with the text as the loader's second argument.
        viewModel.booksLoader.load(resources.assets.open("aresne_lupin.xml").reader().use { it.readText() }, viewModel)
    }

    override fun initRecyclerView() {

        listAdapter = BookListAdapter(
            books,
            this,
            R.drawable.promo_lupin,
            requireContext().getString(R.string.luping_category_desc)
        )

        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.visibility = View.VISIBLE

        FirebaseAnalytics.getInstance(requireContext()).logEvent("banner_open", Bundle().apply {
            putString("campaign", "lupin")
        })
    }

    override fun onLoadMore() {
        // Do nothing
    }

    override fun onLoadMoreDismissed() {
        // Do nothing
    }
}
