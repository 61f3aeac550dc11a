/*
 * Describes a parcelable request for book playback: either play one given download part of the
 * book, or continue listening to it.
 */
package com.free.ebooks.app.mediaplayer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.model.Book
import app.model.Download

sealed class PlaybackAction(
    open val audiobook: Book
) : Parcelable {
    @Parcelize
    data class PlayAudiobookPart(
        override val audiobook: Book,
        val audioBookPart: Download
    ) : PlaybackAction(audiobook)

    @Parcelize
    data class ContinueListenAudiobook(
        override val audiobook: Book,
    ) : PlaybackAction(audiobook)
}
