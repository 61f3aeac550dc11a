/*
 * Shows the user's saved audiobooks from a Realm query result as cover-and-title cells with a
 * single view type. Each bind reads the book at its position from the results, then loads the
 * cover through Picasso or clears the image when no URL is stored. Clicks go to
 * UserAudioBookClickListener with this adapter and the holder.
 */
package app.books.ui

import com.squareup.picasso.Picasso
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ebooksstudio.free.books.R
import io.realm.RealmResults
import app.model.Book

class UserAudioBooksAdapter(val items: RealmResults<Book>,
                            val audioBookSelectedListener: OnBookClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        val vh = holder as UserAudioBookViewHolder
        val book = items[position]
        // A null entry leaves the recycled views showing whatever they last held.
        book?.let {
            vh.titleView.text = book.title
            vh.coverImage.clipToOutline = true

            if (!book.coverUrl.isNullOrEmpty()){
                Picasso.get().load(book.coverUrl)
                        .noFade()
                        .into(vh.coverImage, null)
            } else{
                // Clearing the drawable keeps a recycled cell from showing a previous book's
                // cover.
                vh.coverImage.setImageDrawable(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserAudioBookViewHolder(
                LayoutInflater.from(parent.context)
                .inflate(R.layout.vh_user_audiobook, parent, false))
    }

    override fun getItemCount() =
        items.size

    inner class UserAudioBookViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        val coverImage: ImageView = containerView.findViewById(R.id.vhPopularAudioCoverImg)

        val titleView: TextView = containerView.findViewById(R.id.vhPopularAudioTitle)

        init {
            itemView.setOnClickListener(UserAudioBookClickListener(this@UserAudioBooksAdapter, this))
        }
    }
}
