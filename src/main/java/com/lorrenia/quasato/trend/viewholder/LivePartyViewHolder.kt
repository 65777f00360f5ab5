/*
 * Shows a titled, horizontally scrolling list of live party rooms. init sets a horizontal layout
 * manager and a FamilyLiveAdapter that receives this holder as its click listener along with the
 * callback. bind sets the title, swaps in the model's room list and redraws all rows. A
 * LivePartyItem passed to onItemClick is forwarded to onRoomClicked with the room type and id.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.bean.LivePartyItem
import com.lorrenia.quasato.trend.bean.TrendFamilyLiveRecommendViewModel
import app.trend.adapter.TrendFamilyLiveAdapter
import listener.OnItemClickListener
import app.trend.recommend.FamilyLiveAdapter

class LivePartyViewHolder(itemView: View, private val interaction: TrendFamilyLiveAdapter.FamilyLiveCallback?) :
    RecyclerView.ViewHolder(itemView), OnItemClickListener {

    private var adapter: FamilyLiveAdapter
    val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)
    private var recommendModel: TrendFamilyLiveRecommendViewModel? = null
    val mRecyclerView: RecyclerView by bindView(R.id.item_trend_card_list)

    /**
     * Items of any other type, or a null callback, are ignored.
     */
    override fun onItemClick(view: View, item: Any?, vararg payloads: Any) {
        if (item is LivePartyItem) {
            interaction?.onRoomClicked(item.type, item.roomId)
        }
    }

    fun bind(model: TrendFamilyLiveRecommendViewModel) {
        this.recommendModel = model
        // A null or empty model title falls back to the family_home_lives_title string.
        val title = if (!model.title.isNullOrEmpty()) {
            model.title
        } else {
            ResourceUtils.getString(R.string.family_home_lives_title)
        }
        titleLayout.text = title

        adapter.setItems(model.livePartyList)
        adapter.notifyDataSetChanged()
    }

    /**
     * This block runs after the property initializers declared above it, so adapter is assigned
     * before any bind.
     */
    init {
        val layoutManager = LinearLayoutManager(itemView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = layoutManager
        adapter = FamilyLiveAdapter(this, interaction)
        mRecyclerView.adapter = adapter
    }
}
