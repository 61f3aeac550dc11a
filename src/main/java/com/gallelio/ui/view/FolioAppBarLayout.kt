package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/** The reader's app bar, holding its toolbar. */
class FolioAppBarLayout(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs)
