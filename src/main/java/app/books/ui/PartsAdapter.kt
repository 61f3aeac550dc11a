/*
 * Lists the downloadable parts of an item. Each row shows the part's number, title and size in
 * megabytes, plus either an action icon or a progress bar chosen by the part's status. The list
 * can be replaced through partsList or its alias parts. Click handlers read partsList at click
 * time, so they always see the current list. Both bind entry points, with or without payloads, run
 * the same full bind. Taps on the icon or the row go to the PartActionListener through
 * ClickWrapper.
 */
package app.books.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ClickWrapper
import app.model.Download
import com.ebooksstudio.free.books.R

class PartsAdapter(var partsList: List<Download?>, val listener: PartActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface PartActionListener {
        fun onPartActionClicked(download: Download)
        fun onPartClicked(download: Download)
    }

    /** The parts shown, under the name the screen's observer sets. */
    var parts: List<Download?>
        get() = partsList
        set(value) {
            // Writes straight through to partsList, so bindings and click handlers use the new
            // list.
            partsList = value
        }

    inner class PartViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        val number: TextView = containerView.findViewById(R.id.vhPartNumber)!!

        val actionIcon: ImageView = containerView.findViewById(R.id.vhPartActionIcon)!!

        val progressBar: ProgressBar = containerView.findViewById(R.id.vhPartActionProgressBar)!!

        val partTitle: TextView = containerView.findViewById(R.id.vhPartTitle)!!

        val size: TextView = containerView.findViewById(R.id.vhPartSize)!!

        init {
            // adapterPosition is read at click time, so the part matches the row's current
            // position. A null part throws; a row without a position is ignored.
            actionIcon.setOnClickListener(ClickWrapper { if (adapterPosition != RecyclerView.NO_POSITION) listener.onPartActionClicked(partsList[adapterPosition]!!) })
            itemView.setOnClickListener(ClickWrapper { if (adapterPosition != RecyclerView.NO_POSITION) listener.onPartClicked(partsList[adapterPosition]!!) })
            // Returning false means long presses are not consumed.
            itemView.setOnLongClickListener { false }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.vh_part, parent, false)
        return PartViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as PartViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Payloads are ignored, so a partial update redraws the whole row.
        onBindViewHolder(holder as PartViewHolder, position)
    }

    fun onBindViewHolder(holder: PartViewHolder, position: Int) {
        // Every bound part must be non-null and carry a fileSize and a status, or the !! checks
        // throw.
        val part = partsList[position]
        holder.number.text = "Part " + part!!.number
        holder.partTitle.text = part!!.title

        // The byte count is divided by 1024 * 1024 to give megabytes.
        holder.size.text = "size " + part!!.fileSize!! / (1024 * 1024) + "Mb"

        // the download status decides between action icon and progress bar
        when (part!!.status!!) {
            -1, 2 -> {
                // Statuses -1 and 2 both show the download icon. Any status not listed here leaves
                // the icon and bar as the last binding set them.
                holder.actionIcon.setImageResource(R.drawable.ic_download)
                holder.actionIcon.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
            }
            0 -> {
                holder.actionIcon.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
            }
            3 -> {
                holder.actionIcon.setImageResource(R.drawable.ic_error_outline_black_24dp)
                holder.actionIcon.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
            }
            1 -> {
                holder.actionIcon.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                // For status 1, neither the icon nor the progress bar is visible.
                holder.actionIcon.setImageResource(R.drawable.ic_play_circle_outline)
            }
        }
    }

    override fun getItemCount(): Int {
        return partsList.size
    }
}
