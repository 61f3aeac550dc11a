package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The WebView of a chapter page. */
class FolioWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
