/*
 * A ViewPager with just the two standard view constructors, so it can be built in code or inflated
 * from layouts.
 */
package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The reader's pager of chapters. The reader pages horizontally only (Config.Direction.HORIZONTAL).
 */
open class DirectionalViewpager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
