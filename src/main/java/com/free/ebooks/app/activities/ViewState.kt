/*
 * Three stateless parcelable objects under a sealed base, so a when over ViewState covers every
 * section without an else branch.
 */
package com.free.ebooks.app.activities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The section of the catalogue screen to open, passed to MainActivity under "SOURCE_TYPE_KEY":
 * Books (page 0), Audiobooks (page 1) or Library (page 2). Java callers reach each section as
 * its INSTANCE.
 */
sealed class ViewState : Parcelable {

    @Parcelize
    object Audiobooks : ViewState()

    @Parcelize
    object Books : ViewState()

    @Parcelize
    object Library : ViewState()
}
