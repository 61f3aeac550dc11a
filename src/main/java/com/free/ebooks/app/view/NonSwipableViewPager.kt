/*
 * ViewPager that ignores all touch input, so swiping cannot change pages, while the current item
 * can still be set in code.
 */
package com.free.ebooks.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipableViewPager(context: Context, attributeSet: AttributeSet?) : ViewPager(context, attributeSet) {
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Never allow swiping to switch between pages
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Because the pager never intercepts, child views still receive their touches.
        return false
    }
}
