/*
 * Shows a title above a nested RecyclerView of recommended users' recordings, and passes the
 * nested adapter's follow, shown and clicked events to an optional Interaction. Each forwarded
 * event carries the container type and id of the model last given to bind. Before the first bind,
 * viewModel is null, so those fields arrive as null. refreshVisibleItems reports impressions again
 * for the child rows now on screen, and it assumes the nested list uses a LinearLayoutManager.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendItem
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendUserRecordingItem
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingsViewModel
import com.lorrenia.quasato.trend.component.TrendRecommendUserRecordingListAdapter
import com.lorrenia.quasato.trend.component.TrendRecommendUserRecordingsComponent
import com.lorrenia.starmakerapp.R
import cardlistener.CardItemListener
import kotlin.math.min

class TrendRecommendUserRecordingsViewHolder(itemView: View, private val interaction: TrendRecommendUserRecordingsComponent.Interaction?) : RecyclerView.ViewHolder(itemView), TrendRecommendUserRecordingListAdapter.ActionListener {

    val recyclerView: RecyclerView by bindView(R.id.Te)
    val titleLayout: TrendFeedTitleElement by bindView(R.id.tC)
    /**
     * Built once per holder with this holder as its ActionListener, so every event from a child
     * row comes back through the overrides below.
     */
    val adapter = TrendRecommendUserRecordingListAdapter(interaction, this)
    /**
     * Replaced on each bind; a recycled holder forwards the context of whichever row it last
     * showed.
     */
    private var viewModel: TrendRecommendUserRecordingsViewModel? = null

    override fun onFollowRequested(recommendItem: TrendRecommendItem?, position: Int, findCardItemFollowListener: CardItemListener?) {
        interaction?.showFollowRecommend(itemView.context, viewModel?.containerType, viewModel?.id, recommendItem, position, findCardItemFollowListener)
    }

    override fun onItemShown(adapterPosition: Int, userId: String?, reason: String?) {
        interaction?.onRecommendUserFollow(viewModel?.containerType, viewModel?.id, adapterPosition, userId, reason)
    }

    override fun onItemClicked(adapterPosition: Int, userId: String?, reason: String?) {
        interaction?.onRecommendUserShown(viewModel?.containerType, viewModel?.id, adapterPosition, userId, reason)
    }

    fun bind(model: TrendRecommendUserRecordingsViewModel) {
        viewModel = model
        titleLayout.setText(model.title)
        // A null list becomes empty, which clears child rows left over from a recycled row.
        setRecommendItems(model.recommendList ?: emptyList())
    }

    fun refreshVisibleItems() {
        val first = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The last position is capped at itemCount, not itemCount - 1. For example, with positions
        // 0 to 4 visible and 3 items, last becomes 3; position 3 then has no view holder, and the
        // safe cast below skips it.
        val last = min((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition(), adapter.itemCount)
        // Nothing is laid out when either position is NO_POSITION (-1), as happens with an empty
        // list.
        if (first < 0 || last < 0 || first > last) return
        (first .. last).forEach { position ->
            (recyclerView.findViewHolderForAdapterPosition(position) as? TrendRecommendUserRecordingListAdapter.ViewHolder)?.let {
                // Only attached holders of the adapter's own ViewHolder type reach this call.
                adapter.reportShown(it, position)
            }
        }
    }

    fun setRecommendItems(recommendItems: List<TrendRecommendUserRecordingItem>) {
        adapter.setItems(recommendItems)
        // A full refresh rebinds every child row, because the adapter receives no per-item diff.
        adapter.notifyDataSetChanged()
    }
}
