/*
 * Handles the popup menu on the audiobook screen. It can delete the selected book's downloaded
 * files and its stored record, start downloading all parts, or build a short Firebase dynamic link
 * for sharing. The share branch shows a loading dialog. If link building fails,
 * ShareDialogCallback dismisses it; on success the link goes to AudioBookShareAction along with
 * that same callback. Every click is reported as consumed, whichever item it is.
 */
package app.ads

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.MenuItem
import android.widget.PopupMenu
import kotlin.jvm.internal.Ref

import com.ebooksstudio.free.books.R
import com.free.ebooks.app.activities.AudiobookActivityNew
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

import app.model.Book as AudioBook
import app.share.AudioBookShareAction
import app.share.ShareHelper
import app.share.ShareListener
import app.audiobooks.fragments.LoadingDialogFragment
import app.repository.BookRepository

import androidx.core.content.ContextCompat

import java.io.File

class AudiobookMenuClickListener(private val activity: AudiobookActivityNew) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item!!.itemId == R.id.action_remove_all) {
            val viewModel = activity.viewModel
            // With no book selected there is no folder or record to find, but the click still
            // counts as handled.
            if (viewModel.selectedBook.value == null) return true
            // The book's files sit under the first external files directory, in AudioBooks
            // followed by the book id.
            val file = File(
                ContextCompat.getExternalFilesDirs(viewModel.context, null)[0],
                "AudioBooks" + File.separator + viewModel.selectedBook.value?.bookId
            )
            // walkBottomUp yields children before their parent directory, so each directory is
            // already emptied before its own delete is tried.
            val files = file.walkBottomUp()
            var deleted = true
            for (fileToDelete in files) {
                if ((fileToDelete.delete() || !fileToDelete.exists()) && deleted) {
                    deleted = true
                } else {
                    deleted = false
                }
            }
            viewModel.deleteState.value = null
            val book = viewModel.selectedBook.value!!
            val realm = BookRepository.realm
            // Realm only allows deleteFromRealm inside a write transaction, so the lookup and
            // delete sit between beginTransaction and commitTransaction.
            realm.beginTransaction()
            val queryRealm = BookRepository.realm
            val query = queryRealm.where(AudioBook::class.java)
            // The stored record is matched on id equal to the book's bookId. If none is found,
            // findFirst gives null, nothing is deleted and the transaction still commits.
            query.equalTo("id", book.bookId)
            val storedBook = query.findFirst()
            storedBook?.deleteFromRealm()
            val commitRealm = BookRepository.realm
            commitRealm.commitTransaction()
        } else if (item.itemId == R.id.action_download_all) {
            activity.viewModel.downloadAll()
        } else if (item.itemId == R.id.action_audiobook_share && activity.viewModel.selectedBook?.value != null) {
            // The cover bitmap is read only when the cover view holds a drawable, and the cast
            // requires that drawable to be a BitmapDrawable.
            var bitmap: Bitmap? = null
            if (activity.binding.bookImage.drawable != null) {
                val drawable =
                    activity.binding.bookImage.drawable as BitmapDrawable
                bitmap = drawable.bitmap
            }
            val dialogFragment = LoadingDialogFragment()
            // The dialog stays visible until the link task fails or the share action, which holds
            // the same callback, finishes with it.
            dialogFragment.show(activity.supportFragmentManager, "dynamic.dialog")
            val shareHelper = ShareHelper
            val audioBook: AudioBook? =
                if (activity.viewModel.selectedBook != null && activity.viewModel.selectedBook.value != null) activity.viewModel
                    .selectedBook.value else null
            val shareDialogCallback = ShareDialogCallback(
                dialogFragment
            )
            // A mutable holder that is handed to AudioBookShareAction.
            val url = Ref.ObjectRef<String>()
            url.element = ""
            val socialTags = DynamicLink.SocialMetaTagParameters.Builder()
            socialTags.setTitle(audioBook!!.title + " by " + audioBook.author)
            socialTags.setDescription("Free Books & Audiobooks Android App")
            // The preview image is set only when a cover bitmap exists. Its URL comes from
            // ShareHelper.getImageUrl, given the cover URL and the bitmap.
            if (bitmap != null) {
                val coverUrl = audioBook.coverUrl!!
                socialTags.setImageUrl(
                    Uri.parse(shareHelper.getImageUrl(coverUrl, activity, bitmap))
                )
            }
            val builder = FirebaseDynamicLinks.getInstance().createDynamicLink()
            // The deep link carries the book id in the audiobook query parameter.
            val uri = Uri.parse(
                "https://links.example/share?audiobook=" + audioBook.bookId
            )
            builder.setLink(uri)
            builder.setDomainUriPrefix("https://share-links.example")
            // Names the app package that should open the link on Android.
            builder.setAndroidParameters(
                DynamicLink.AndroidParameters.Builder("com.ebooksstudio.free.books").build()
            )
            builder.setSocialMetaTagParameters(socialTags.build())
            // The short link is built asynchronously, and the listeners below run once it succeeds
            // or fails.
            val task: Task<ShortDynamicLink> = builder.buildShortDynamicLink()
            val shareAction =
                AudioBookShareAction(url, activity, audioBook, shareDialogCallback)
            task.addOnSuccessListener { link ->
                shareAction.shared(
                    link
                )
            }
                .addOnFailureListener { shareDialogCallback.onDismissed() }
        }
        return true
    }

    /**
     * Closes the loading dialog; it is used for link failure and is also passed to the share
     * action.
     */
    private class ShareDialogCallback(
        private val dialog: LoadingDialogFragment
    ) : ShareListener {
        override fun onDismissed() {
            dialog.dismiss()
        }
    }
}
