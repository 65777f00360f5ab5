/*
 * Shows a horizontal list of live party items inside one feed row. The init block gives the inner
 * RecyclerView a horizontal LinearLayoutManager and a TrendLivePartyAdapter that reports clicks
 * back to this holder. bindModel keeps the model, replaces the adapter's items and redraws the
 * whole inner list. Clicks on LivePartyItem entries go to the optional interaction for logging.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.LivePartyItem
import com.lorrenia.quasato.trend.adapter.TrendLivePartyAdapter
import com.lorrenia.quasato.trend.bean.TrendLiveRecommendViewModel
import com.lorrenia.quasato.trend.component.TrendLiveRecommendComponent
import com.lorrenia.starmakerapp.R

import listener.OnItemClickListener

class TrendLiveRecommendViewHolder(itemView: View, private val interaction: TrendLiveRecommendComponent.Interaction?) :
    RecyclerView.ViewHolder(itemView), OnItemClickListener {
    val mRecyclerView: RecyclerView by bindView(R.id.Te)

    private var adapter: TrendLivePartyAdapter

    private var model: TrendLiveRecommendViewModel? = null

    /**
     * Null items and items of any other type are dropped, and nothing is logged when interaction
     * is null.
     */
    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        if (item == null) return
        if (item is LivePartyItem) {
            interaction?.logItemClicked(item.type, item.roomId, -1, item.rInfo)
        }
    }

    init {
        val layoutManager = LinearLayoutManager(itemView.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mRecyclerView.layoutManager = layoutManager
        // This holder is the click listener, so every tap on an inner item ends up in onItemClick.
        adapter = TrendLivePartyAdapter(this, interaction, "feeddetailspage")
        mRecyclerView.adapter = adapter
    }

    fun bindModel(model: TrendLiveRecommendViewModel) {
        this.model = model
        adapter.setItems(model.livePartyList)
        adapter.notifyDataSetChanged()
    }
}
