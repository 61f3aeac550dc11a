package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text button of the reader's settings and audio player, bound by view_config and view_audio_player. */
class StyleableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
