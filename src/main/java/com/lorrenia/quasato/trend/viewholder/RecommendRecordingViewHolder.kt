/*
 * Shows a horizontal card of recommended recordings by other users. The holder creates its own
 * PeopleYouMayKnowAdapter and registers itself as that adapter's callback. Item clicks, exposures
 * and follow requests therefore come back here and are forwarded to interaction along with the
 * card's containerType and id. Those two values come from the last bound model, so they are null
 * for callbacks that arrive before bind. reportVisibleExposure is called separately to log
 * impressions for the items currently on screen.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.bean.TrendRecommendItem
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingItem
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingsViewModel
import app.trend.adapter.PeopleYouMayKnowAdapter
import app.trend.adapter.TrendRecordingsDelegate
import callback.PositionListener
import analytics.LogSession

/**
 * 推荐的他人录音 ViewHolder
 */
class RecommendRecordingViewHolder(itemView: View, private val interaction: TrendRecordingsDelegate.RecordingsInteraction?) : RecyclerView.ViewHolder(itemView), PeopleYouMayKnowAdapter.RecommendCallback {

    /**
     * Created once per holder and reused across binds; setItems replaces its data.
     */
    val adapter = PeopleYouMayKnowAdapter(interaction, this)

    // 这张卡片的数据 vm 由外部通过 bind 传入
    private var recordingsModel: TrendRecommendUserRecordingsViewModel? = null

    val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)
    val recyclerView: RecyclerView by bindView(R.id.item_trend_card_list)

    fun bind(model: TrendRecommendUserRecordingsViewModel) {
        this.recordingsModel = model
        titleLayout.setText(model.title)
        setItems(model.recommendList ?: emptyList())
    }

    fun setItems(recommendItems: List<TrendRecommendUserRecordingItem>) {
        adapter.setRecordings(recommendItems)
        adapter.notifyDataSetChanged()
    }

    /**
     * Position and item ids come from the nested adapter, while the card's identity comes from
     * recordingsModel.
     */
    override fun onItemClickedEvent(position: Int, itemType: String?, itemId: String?) {
        interaction?.onItemClick(recordingsModel?.containerType, recordingsModel?.id, position, itemType, itemId)
    }

    override fun onItemShown(position: Int, itemType: String?, itemId: String?) {
        interaction?.onItemExposed(recordingsModel?.containerType, recordingsModel?.id, position, itemType, itemId)
    }

    /**
     * onFollowResult is passed through unchanged, together with the item view's context.
     */
    override fun onFollowRequested(item: TrendRecommendItem?, position: Int, onFollowResult: PositionListener?) {
        interaction?.onRecommendItemClick(itemView.context, recordingsModel?.containerType,recordingsModel?.id,  item, position,onFollowResult)
    }

    fun reportVisibleExposure() {
        // Assumes the nested list uses a LinearLayoutManager; any other layout manager makes these
        // casts throw.
        val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisible = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            .coerceAtMost(adapter.itemCount)
        // Either end is -1 (RecyclerView.NO_POSITION) when nothing is laid out, so the method
        // returns without flushing.
        if (firstVisiblePosition < 0 || lastVisible < 0) return
        // Inclusive range: first 0 and last 2 checks positions 0, 1 and 2. Positions with no
        // attached holder, or with a holder of another type, are skipped.
        for (i in firstVisiblePosition..lastVisible) {
            recyclerView.findViewHolderForAdapterPosition(i)?.let {
                if (it is PeopleYouMayKnowAdapter.RecommendViewHolder) {
                    adapter.trackImpression(it, i)
                }
            }
        }
        // Flushes once per call, after every matching holder in the visible range has been
        // tracked.
        LogSession.flush()
    }
}
