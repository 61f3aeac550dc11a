package com.free.ebooks.app.activities

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The section of the catalogue screen to open, passed to MainActivity under "SOURCE_TYPE_KEY".
 * Each section has two names in the code: StateTwo is Books (page 0), StateOne is Audiobooks
 * (page 1) and StateFour is Library (page 2). instance is the object itself, for Java callers.
 */
sealed class ViewState : Parcelable {

    @Parcelize
    object StateOne : ViewState() {
        @IgnoredOnParcel
        @JvmField
        val instance: StateOne = this
    }

    @Parcelize
    object StateTwo : ViewState() {
        @IgnoredOnParcel
        @JvmField
        val instance: StateTwo = this
    }

    @Parcelize
    object StateFour : ViewState() {
        @IgnoredOnParcel
        @JvmField
        val instance: StateFour = this
    }

    companion object {
        val Books: ViewState = StateTwo
        val Audiobooks: ViewState = StateOne
        val Library: ViewState = StateFour
    }
}
