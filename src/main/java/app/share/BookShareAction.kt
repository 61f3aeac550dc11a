/*
 * Takes a short link made for a searched book, stores it in the shared reference and sends it
 * through a plain-text chooser with the book's title and authors, then tells the listener.
 */
package app.share

import android.content.Context
import android.content.Intent
import app.model.SearchBook
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.ShortDynamicLink
import kotlin.jvm.internal.Ref

class BookShareAction(val context: Context, val shareLink: Ref.ObjectRef<String?>, val book: SearchBook, val onDone: ShareListener) :
        Function1<ShortDynamicLink?, Unit> {

    override fun invoke(shortLinkResult: ShortDynamicLink?) {
        // The event is logged before the null check on the next line, so it is recorded even when
        // the result is null and the method then throws.
        FirebaseAnalytics.getInstance(context).logEvent("share_generate_book", null)
        shareLink.element =  shortLinkResult!!.shortLink.toString()

        val shareText = "I think you will like this book - \"${book.title} by ${book.authors}\". Read it for free  ${shareLink.element}"

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            putExtra(Intent.EXTRA_SUBJECT, "Free book")
            type = "text/plain"
        }
        context.startActivity(Intent.createChooser(shareIntent, "Choose application"))
        onDone.onDismissed()
    }
}
