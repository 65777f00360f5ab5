/*
 * Shows a fixed list of strings in a RecyclerView, one inflated info_item row per entry, with each
 * row's tv_info text set to the string at that position.
 */
package chat.topic.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R

class InfoListAdapter(private val infoList: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InfoViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.info_item, parent, false)
        )
    }

    override fun getItemCount(): Int = infoList.size

    /**
     * Holders that are not InfoViewHolder are left unbound. The list is read by position, so it
     * must keep the size that getItemCount reported.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? InfoViewHolder)?.let {
            val info = infoList[position]
            it.infoText.text = info
        }
    }

    class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var infoText: TextView = itemView.findViewById(R.id.tv_info)
            private set
    }
}
