/*
 * Renders audiobook categories as tiles, one per list entry, each with the same gradient
 * background and the category name on top. The click listener is stored on the adapter. Each
 * holder attaches a CategoryItemClickListener, built from the adapter and itself, when the holder
 * is created, so clicks are wired once per holder rather than on every bind.
 */
package app.books.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.audiobooks.model.AudioBookCategory

class CategoryAdapter(val categoryList: ArrayList<AudioBookCategory>, val categoryClickListener: CategoryClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.vh_category, parent, false)
        return CategoryViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only CategoryViewHolder is ever created, so this cast holds.
        holder as CategoryViewHolder
        val category = categoryList[position]
        // Clipping to the outline makes the image follow the shape of the view's outline.
        holder.background.clipToOutline = true
        holder.background.setImageResource(R.drawable.item_1_grad)
        holder.title.text = category.name
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    interface CategoryClickListener {
        fun onCategoryClicked(category: AudioBookCategory)
    }

    inner class CategoryViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        val title: TextView = containerView.findViewById(R.id.vhCategoryTitle)

        val background: ImageView = containerView.findViewById(R.id.vhCategoryBackground)

        init {
            itemView.setOnClickListener(CategoryItemClickListener(this@CategoryAdapter, this))
        }
    }
}
