package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The pager over a page's WebView, bound by folio_page_fragment. */
class WebViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
