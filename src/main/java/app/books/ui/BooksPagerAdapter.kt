/*
 * Supplies the three top-level pages of a view pager: home, audiobooks and library, in that order.
 * The three fragments are created once with the adapter and returned on each request. Any other
 * position gets a fresh HomeFragment, though getCount keeps positions within 0–2.
 */
package app.books.ui

import androidx.fragment.app.FragmentManager
import com.free.ebooks.app.fragments.AudioBooksFragment
import app.audiobooks.fragments.HomeFragment
import app.audiobooks.fragments.LibraryTabFragment
import androidx.fragment.app.FragmentPagerAdapter

class BooksPagerAdapter (fragmentManager: FragmentManager)
    : FragmentPagerAdapter (fragmentManager) {

    val pageCount = 3

    val homeFragment = HomeFragment.newInstance()
    val audioBooksFragment = AudioBooksFragment.newInstance()
    val libraryFragment = LibraryTabFragment.newInstance()


    override fun getItem(position: Int) =
        when (position) {
            0 -> homeFragment
            1 -> audioBooksFragment
            2 -> libraryFragment
            else -> HomeFragment.newInstance()
        }

    override fun getCount() = pageCount
}
