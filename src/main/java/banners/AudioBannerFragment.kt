/*
 * Every call builds a new list fragment for one fixed category, passing the CATEGORY type and the
 * true flag on unchanged.
 */
package banners

import app.audiobooks.fragments.AudioBookListFragment
import app.audiobooks.fragments.FragmentDataType
import com.free.ebooks.app.audiobooks.model.AudioBookCategory

/** The audiobooks tab's banner: the Sherlock Holmes audiobooks, a category list with its banner line. */
object AudioBannerFragment {
    fun newInstance(): AudioBookListFragment =
        AudioBookListFragment.newInstance(FragmentDataType.CATEGORY, AudioBookCategory("Sherlock Holmes", "sherlock holmes"), true)
}
