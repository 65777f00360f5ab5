/*
 * Shows a title per row. createViewHolder inflates the row and finds its TextView, and
 * onBindViewHolder copies the item's title into it.
 */
package live.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R

class TitleAdapter : ViewHolderDelegate<TitleAdapter.TitleViewHolder, TitleAdapter.TitleItem>() {

    override fun createViewHolder(parent: ViewGroup): TitleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.k0, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: TitleViewHolder, model: TitleItem) {
        holder.titleText.text = model.title
    }


    class TitleItem(
        var title: String?
    )

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Uses the same view id as TextItemAdapter's holder, but is looked up inside this
         * adapter's own row layout.
         */
        val titleText: TextView = itemView.findViewById(R.id.sg)
    }
}
