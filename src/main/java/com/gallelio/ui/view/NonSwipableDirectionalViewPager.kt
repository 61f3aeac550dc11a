/*
 * A directional view pager whose swiping can be switched off at runtime through isPagingEnabled.
 */
package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.gallelio.ui.activity.FolioActivity

class NonSwipableDirectionalViewPager : DirectionalViewpager {
    /**
     * When this is false, onInterceptTouchEvent returns false so child views still get touches,
     * and onTouchEvent swallows whatever reaches the pager.
     */
    var isPagingEnabled = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With paging disabled the touch is consumed without moving the pager
        return if(isPagingEnabled) {
            super.onTouchEvent(event)
        } else {
            true
        }

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The cast throws a ClassCastException unless the pager's context is a FolioActivity.
     */
    val activity : FolioActivity
        get() = context as FolioActivity

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if(isPagingEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }
}
