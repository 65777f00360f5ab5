/*
 * Holds the title element and the plain RecyclerView of a trend card list row; it differs from the
 * auto-scroll card holder only in the list's type.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.view.TrendFeedTitleElement

class TrendCardListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleLayout: TrendFeedTitleElement by viewBinding(R.id.title_layout)
    val recyclerView: RecyclerView by viewBinding(R.id.item_trend_card_list)
}
