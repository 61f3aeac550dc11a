/*
 * Opens a category's book list in place of the similar-books container, found by the category's
 * name, and adds that step to the back stack.
 */
package app.ads

import android.view.View

import com.ebooksstudio.free.books.R
import com.free.ebooks.app.activities.BookActivity

import app.model.Category
import app.banners.CategoryBookListFragment

class CategoryClickHandler(
    private val categoryName: String,
    private val activity: BookActivity
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Takes the first default category whose title equals the trimmed name, case-sensitively:
        // " Poetry " matches "Poetry", but "poetry" does not.
        val category: Category? = Category.defaults.categories().firstOrNull { (categoryName.trim()
            .equals(
                it.title,
                ignoreCase = false
            )) }
        // An unknown name leaves the screen unchanged.
        if (category != null) {
            val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                R.id.categorySimilarContainer,
                CategoryBookListFragment.newInstance(category), null
            )
            fragmentTransaction.addToBackStack("BookActivity")
            fragmentTransaction.commit()
        }
    }
}
