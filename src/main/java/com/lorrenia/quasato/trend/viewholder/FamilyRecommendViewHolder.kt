/*
 * Holds a feed card with a title and a list of recommended family users. bind sets the title from
 * the model, replaces the items of the lazily created adapter with the model's users, and triggers
 * a full refresh.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.bean.TrendRecommendFamilyViewModel
import app.trend.adapter.FamilyRecommendAdapter2
import app.trend.recommend.TrendRecommendViewModel

class FamilyRecommendViewHolder(itemView: View, private val mInteraction: FamilyRecommendAdapter2.FamilyRecommendInteraction?) :
    RecyclerView.ViewHolder(itemView) {

    val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)
    val recyclerView: RecyclerView by bindView(R.id.item_trend_card_list)
    var listener: zl0.b_2? = null
    /**
     * The adapter is created on first access, so the first bind builds it.
     */
    val adapter by lazy { TrendRecommendViewModel() }

    fun bind(model: TrendRecommendFamilyViewModel) {
        titleLayout.text = model.title
        adapter.submitItems(model.users)
        adapter.notifyDataSetChanged()
    }
}
