package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/** The page's scroll bar, bound by folio_page_fragment. */
class VerticalSeekbar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs)
