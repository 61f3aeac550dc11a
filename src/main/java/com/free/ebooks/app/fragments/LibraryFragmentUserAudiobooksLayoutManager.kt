/*
 * Horizontal, non-reversed linear layout manager that accepts every item's layout params as they
 * are, without changing any item's width.
 */
package com.free.ebooks.app.fragments

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LibraryFragmentUserAudiobooksLayoutManager(context: Context?) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false){

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
         return true
    }
}
