package com.gallelio.util

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view of the table of contents and the reader's settings, bound by row_table_of_contents and view_config. */
class StyleableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
