/*
 * Each click gets the activity's view model from ViewModelProvider, which returns the instance
 * already kept for that activity, and asks it to open the last-read book.
 */
package com.free.ebooks.app.activities

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.NewMainActivityViewModel

/**
 * The home screen's continue-reading card: opens the book read last.
 */
class ContinueReadingClickAction(private val activity: NewMainActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        ViewModelProvider(activity).get(NewMainActivityViewModel::class.java).openLastReadBook()
    }
}
