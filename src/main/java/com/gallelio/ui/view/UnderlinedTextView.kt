package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The text of a highlight, bound by row_highlight. */
class UnderlinedTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
