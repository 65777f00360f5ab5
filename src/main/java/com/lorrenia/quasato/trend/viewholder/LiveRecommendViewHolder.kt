/*
 * Shows a horizontally scrolling list of recommended live rooms. init builds a horizontal layout
 * manager and a LivePartyAdapter2. That adapter receives this holder as its click listener, the
 * interaction and the page name feeddetailspage. bind stores the model, replaces the adapter's
 * items and redraws all rows.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.bean.LivePartyItem
import com.lorrenia.quasato.trend.bean.TrendLiveRecommendViewModel
import app.trend.adapter.TrendLiveRecommendAdapter
import listener.OnItemClickListener
import app.trend.recommend.LivePartyAdapter2

class LiveRecommendViewHolder(itemView: View, private val interaction: TrendLiveRecommendAdapter.LiveInteraction?) :
    RecyclerView.ViewHolder(itemView), OnItemClickListener {

    private var adapter: LivePartyAdapter2
    private var model: TrendLiveRecommendViewModel? = null
    val mRecyclerView: RecyclerView by bindView(R.id.item_trend_card_list)

    /**
     * Only LivePartyItem taps are logged, through logItemClicked with the room type, the id, -1
     * and the item's rInfo. Nothing happens when the interaction is null.
     */
    override fun onItemClick(view: View, item: Any?, vararg payloads: Any) {
        if (item is LivePartyItem) {
            interaction?.logItemClicked(item.type, item.roomId, -1, item.rInfo)
        }
    }

    fun bind(model: TrendLiveRecommendViewModel) {
        this.model = model
        adapter.items = model.livePartyList
        adapter.notifyDataSetChanged()
    }

    init {
        val layoutManager = LinearLayoutManager(itemView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = layoutManager
        adapter = LivePartyAdapter2(this, interaction, "feeddetailspage")
        mRecyclerView.adapter = adapter
    }
}
