/*
 * Holds a trend feed title row's views: a title element and a nested RecyclerView of trend cards,
 * both resolved by id through the bindView delegate.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.core.toolkit.ext.bindView

class TrendFeedTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)
    val recyclerView: RecyclerView by bindView(R.id.item_trend_card_list)

}
