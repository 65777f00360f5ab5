package com.lorrenia.quasato.search.viewholder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.bean.SearchFeedBackBean
import com.lorrenia.quasato.general.view.recyclerview.FeedbackViewHolder

/**
 * The search results' feedback card ("were these results useful?"): it shows the card's question.
 */
class SearchFeedbackViewHolder(private val titleView: TextView) : FeedbackViewHolder(titleView) {

    override fun bindView(item: SearchFeedBackBean, searchSource: String?) {
        titleView.text = item.title
    }

    /** bindView under the name the search lists call; no card shows no question. */
    fun bind(item: SearchFeedBackBean?, searchSource: String?) {
        if (item != null) bindView(item, searchSource) else titleView.text = null
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): SearchFeedbackViewHolder {
            val title = TextView(parent.context)
            val pad = (16 * parent.resources.displayMetrics.density).toInt()
            title.setPadding(pad, pad, pad, pad)
            title.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return SearchFeedbackViewHolder(title)
        }
    }
}
