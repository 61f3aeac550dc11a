/*
 * Receives the short link made for an audiobook and writes it into the shared reference so the
 * caller can read it. It then logs a share event and opens a system chooser with a plain-text
 * message holding the title, author and link. The listener is told last.
 */
package app.share

import android.content.Context
import android.content.Intent
import app.model.Book
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.ShortDynamicLink
import kotlin.jvm.internal.Ref

class AudioBookShareAction(val shareLink: Ref.ObjectRef<String>, val context: Context, val audioBook: Book, val onDone: ShareListener)
    : Function1<ShortDynamicLink?, Unit> {

    override fun invoke(shortLinkResult: ShortDynamicLink?) {
        // A null result throws here, before the event is logged or the chooser opens.
        shareLink.element =  shortLinkResult!!.shortLink.toString()
        FirebaseAnalytics.getInstance(context).logEvent("share_generate_audio_book", null)

            val shareText = "I think you will like this audiobook - \"${audioBook.title} by ${audioBook.author}\". Listen it for free  ${shareLink.element}"

            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareText)
                putExtra(Intent.EXTRA_SUBJECT, "Free Audiobook")
                type = "text/plain"
            }
            context.startActivity(Intent.createChooser(shareIntent, "Choose application"))
            onDone.onDismissed()
    }

    /** Shares the short link once it is made. */
    fun shared(shortLinkResult: ShortDynamicLink?) = invoke(shortLinkResult)
}
