/*
 * Fills one search-result row for a topic. The name line is built from a string resource with the
 * topic name, then passed with the search keyword to the highlighting helper. The description line
 * shows a formatted hot count, or is hidden.
 */
package com.lorrenia.quasato.search.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.color
import com.lorrenia.starmakerapp.R

class SearchTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvName: TextView by bindView(R.id.GM)
    val tvDes: TextView by bindView(R.id.IM)

    fun bind(item: TopicModel, mKeyword: String?) {
        tvName.text = NumberFormatUtils.highlightKeyword(
            ResourceUtils.getString(string.Sg0, item.name),
            mKeyword,
            color.b,
            false
        )
        // A count of zero or less sets GONE, so the line takes no space. A positive count is
        // widened to Long before formatting.
        if (item.hotNum > 0) {
            tvDes.visibility = View.VISIBLE
            tvDes.text = ResourceUtils.getString(string.J70, NumberFormatUtils.format(item.hotNum.toLong()))
        } else {
            tvDes.visibility = View.GONE
        }
    }
}
