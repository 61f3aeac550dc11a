/*
 * Renders genre Category entries as tiles with the title, an optional gradient background and a
 * "Non Fiction" tag. Each bind sets every view on the holder and clears the background and tag
 * when a genre lacks them, so no state carries over between recycled rows. Holders wire their
 * clicks once, at creation, through a GenreItemClickListener built from the adapter and holder.
 */
package app.books.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Category
import com.ebooksstudio.free.books.R

class GenreAdapter(
        val categoryList: ArrayList<Category>,
        val categoryClickListener: GenreClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.vh_category, parent, false)
        return GenreViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a GenreViewHolder, so this cast holds.
        holder as GenreViewHolder
        val genre = categoryList[position]
        // Without a gradient the background is cleared, so a recycled holder keeps no other
        // genre's image.
        if (genre.gradient != null) {
            holder.background.clipToOutline = true
            holder.background.setImageResource(genre.gradient)
        } else holder.background.setImageDrawable(null)
        // A fiction genre clears the tag text, so the label shows only for non-fiction entries.
        if (!genre.fiction) holder.category.text = "Non Fiction"
        else holder.category.text = ""

        holder.title.text = genre.title
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    interface GenreClickListener {
        fun onGenreClicked(category: Category)
    }

    inner class GenreViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        val title: TextView = containerView.findViewById(R.id.vhCategoryTitle)

        val category: TextView = containerView.findViewById(R.id.vhCategoryCategory)

        val background: ImageView = containerView.findViewById(R.id.vhCategoryBackground)

        init {
            itemView.setOnClickListener(GenreItemClickListener(this@GenreAdapter, this))
        }
    }
}
