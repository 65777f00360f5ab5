/*
 * Holds the title element and the auto-scrolling list of a trend feed card, each looked up by view
 * ID through the viewBinding delegate for the adapter to fill.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.view.AutoScrollRecyclerView

class AutoScrollCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleLayout: TrendFeedTitleElement by viewBinding(R.id.title_layout)
    val recyclerView: AutoScrollRecyclerView by viewBinding(R.id.item_trend_card_list)
}
