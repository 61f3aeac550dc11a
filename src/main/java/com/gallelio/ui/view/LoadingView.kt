/*
 * A frame that fills itself with the view_loading layout as soon as it is built.
 */
package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.gallelio.databinding.ViewLoadingBinding

/** A progress spinner shown while a page loads (view_loading). */
class LoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Inflating with this frame as parent attaches the layout's views to it at once.
     */
    init {
        ViewLoadingBinding.inflate(LayoutInflater.from(context), this)
    }
}
