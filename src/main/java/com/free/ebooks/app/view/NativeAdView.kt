/*
 * ConstraintLayout subclass with no added behavior, so layouts can refer to it by name.
 */
package com.free.ebooks.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class NativeAdView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context,attrs,0){
}
