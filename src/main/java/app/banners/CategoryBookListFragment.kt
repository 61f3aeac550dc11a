/*
 * Shows the books of one Category passed in the fragment arguments. onViewCreated displays its
 * title, subscribes to a CategoryViewModel and then starts the loader on the category's href. The
 * view model comes from the activity's store, so fragments of this type in the same activity share
 * one instance.
 */
package app.banners

import android.os.Bundle
import android.view.View
import app.viewmodel2.createViewModelLazy
import app.viewmodel2.defaultViewModelCreationExtras
import app.model.Category
import app.viewmodel.CategoryViewModel

class CategoryBookListFragment : BaseBookListFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindings.categoryName.visibility = View.VISIBLE
        bindings.categoryName.text = category.title

        // Observers are attached before loader.load runs.
        observeViewModel(viewModel)
        val loader = viewModel.loader
        val href = category.href
        loader.load(href, viewModel)
    }

    /**
     * Read lazily from the bundle under the same key that newInstance writes. requireArguments
     * throws if the fragment was created without arguments.
     */
    val category: Category by lazy { requireArguments()["category_data"] as Category }
    val viewModel: CategoryViewModel by createViewModelLazy(CategoryViewModel::class,
        {requireActivity().viewModelStore},
        {requireActivity().defaultViewModelCreationExtras},
        {requireActivity().defaultViewModelProviderFactory})


    override fun onLoadMoreDismissed() {
        // Clearing pendingLoad is how this fragment reacts to the failed card being closed.
        viewModel.pendingLoad =null
    }

    override fun onLoadMore() {
        viewModel.loadMore()
    }

    companion object Factory {
        @JvmStatic
        fun newInstance(category: Category?): CategoryBookListFragment {
            val categoryBookListFragment = CategoryBookListFragment()
            val bundle = Bundle()
            bundle.putParcelable("category_data", category)
            categoryBookListFragment.arguments = bundle
            return categoryBookListFragment
        }
    }
}
