/*
 * Shows one line of text per row. The row layout is inflated once per holder and its TextView
 * found then. Each bind copies the item's desc into that view.
 */
package live.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R

class TextItemAdapter : ViewHolderDelegate<TextItemAdapter.TextViewHolder, TextItemAdapter.TextItem>() {

    override fun createViewHolder(parent: ViewGroup): TextViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.i0, parent, false)
        return TextViewHolder(view)
    }

    override fun onBindViewHolder(holder: TextViewHolder, model: TextItem) {
        holder.valueText.text = model.desc
    }

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val valueText: TextView = itemView.findViewById(R.id.sg)
    }

    /**
     * desc may be null; it is assigned to the TextView unchanged, and a TextView shows null as
     * empty text.
     */
    class TextItem(
        var desc: String?
    )
}
