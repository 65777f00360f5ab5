/*
 * Holds the title element and the list of a staggered-feed rank card, looked up by id through
 * bindView. It has no bind method, so the code that fills the card works on these two public views
 * directly.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.starmakerapp.R
import holder.ViewBindingHolder

class StaggerCpRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewBindingHolder {
    val titleLayout: TrendFeedTitleElement by bindView(this, R.id.tC)
    val recyclerView: RecyclerView by bindView(this, R.id.Te)
}
