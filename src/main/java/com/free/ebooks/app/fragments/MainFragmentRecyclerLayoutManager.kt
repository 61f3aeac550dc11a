/*
 * Horizontal, non-reversed linear layout manager whose item width follows the home fragment's
 * featureOffset. For example, an offset of 0.5 on an 800px list gives each item 400px.
 */
package com.free.ebooks.app.fragments

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.audiobooks.fragments.HomeFragment

class MainFragmentRecyclerLayoutManager(val homeFragment: HomeFragment, context: Context?) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
    // Each item takes the fragment's share of the list width
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        // featureOffset is read on every check, so a changed value applies from the next layout
        // pass.
        lp.width = (width * homeFragment.featureOffset).toInt()
        return true
    }
}
