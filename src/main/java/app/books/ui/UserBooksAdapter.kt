/*
 * Lists the user's saved e-books from a Realm query result. onCreateViewHolder inflates
 * vh_user_book into UserBookViewHolder, onBindViewHolder fills the title and cover, and
 * getItemCount reads books.size. There is no setter, so the adapter always reads the RealmResults
 * it was built with.
 */
package app.books.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.SearchBook
import com.ebooksstudio.free.books.R
import com.squareup.picasso.Picasso
import io.realm.RealmResults

/**
 * Shows `books` in order. Clicks go through UserBookClickListener, which is given both this
 * adapter and the clicked holder.
 */
class UserBooksAdapter(val books: RealmResults<SearchBook>, val bookSelectedListener: BookSelectedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.vh_user_book, parent, false)
        return UserBookViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast smart-casts holder for the rest of the method; any other holder type throws
        // ClassCastException, and onCreateViewHolder makes no other type.
        holder as UserBookViewHolder
        val book = books[position]
        // A null entry at this position throws NullPointerException.
        holder.title.text = book!!.title
        // Clips the cover to the view's outline shape, so the image corners follow it.
        holder.cover.clipToOutline = true
        // fit() scales the image to the ImageView's measured size.
        Picasso.get().load(book.coverUrl?.takeIf { it.isNotBlank() })
                .fit()
                .into(holder.cover)
    }

    override fun getItemCount(): Int {
        return books.size
    }

    inner class UserBookViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        /**
         * vh_user_book must contain views with these ids. findViewById returns null for a missing
         * one, and the non-null property type then throws when the holder is created.
         */
        val cover: ImageView = containerView.findViewById(R.id.vhPopularCoverImg)

        val title: TextView = containerView.findViewById(R.id.vhPopularTitle)

        init {
            itemView.setOnClickListener(UserBookClickListener(this@UserBooksAdapter, this))
        }
    }
}
