/*
 * Serves a caller-owned list of ready-made views as ViewPager pages. A view is added to the
 * container when its page is created and removed when it is destroyed.
 */
package app.feedback

import android.view.View
import android.view.ViewGroup
import java.util.ArrayList
import androidx.viewpager.widget.PagerAdapter

class FeedbackPagerAdapter(private val views: ArrayList<View>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = views[position]
        // A View accepts only one parent, and a page view may still be attached from an earlier
        // instantiation, so it is detached first.
        if (view.parent != null) {
            container.removeView(view)
        }
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return views.size
    }

    /**
     * Each page's key object is the view itself, so an equality check matches them.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /** A page whose view left the list is taken down, so the view that replaced it shows. */
    override fun getItemPosition(`object`: Any): Int = views.indexOf(`object`).takeIf { it >= 0 } ?: POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
