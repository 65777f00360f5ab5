/*
 * Base holder for search feedback rows. Subclasses fill their view from a SearchFeedBackBean and
 * an optional search source.
 */
package com.lorrenia.quasato.general.view.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.bean.SearchFeedBackBean

abstract class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindView(item: SearchFeedBackBean, searchSource: String? = null)
}
