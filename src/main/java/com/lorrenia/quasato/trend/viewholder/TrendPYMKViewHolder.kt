/*
 * Binds a card of people you may know: bind stores the model, sets the title element's text and
 * hands the recommend list to a PeopleYouMayKnowAdapter. The holder is that adapter's
 * RecommendCallback, so follow, shown and selected callbacks from rows come back here. They are
 * forwarded to the PymkInteraction with the stored model's containerType and id added, and
 * callbacks that arrive before the first bind pass null for both. exposeVisibleItems walks the
 * visible positions, lets the adapter track each visible row and flushes LogSession afterwards.
 */
package com.lorrenia.quasato.trend.viewholder

import analytics.LogSession
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.t_2
import callback.PositionListener
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.general.view.banner.CircleIndicator
import com.lorrenia.quasato.trend.bean.TrendPYMKViewModel
import com.lorrenia.quasato.trend.bean.TrendRecommendItem
import app.trend.adapter.TrendPymkDelegate
import app.trend.recommend.PeopleYouMayKnowAdapter

/**
 * 热门页面推荐用户的ViewHolder
 */
class TrendPYMKViewHolder(itemView: View, private val interaction: TrendPymkDelegate.PymkInteraction?) : RecyclerView.ViewHolder(itemView), PeopleYouMayKnowAdapter.RecommendCallback {
    val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)
    val recyclerView: RecyclerView by bindView(R.id.item_trend_card_list)

    val ciPageIndex: CircleIndicator by bindView(R.id.ci_trend_recommend)
    /**
     * Assigned only in bind; the callbacks read it null-safely.
     */
    private var viewModel: TrendPYMKViewModel? = null
    /**
     * Built once with this holder as its callback and reused on every bind.
     */
    val adapter: PeopleYouMayKnowAdapter = PeopleYouMayKnowAdapter(interaction, this)
    val layoutManager: t_2 by lazy { t_2() }

    override fun onFollowClick(recommend: TrendRecommendItem?, position: Int, listener: PositionListener?) {
        // The follow callback also gets the holder's context so the receiver can act on the item.
        interaction?.onRecommendItemClick(itemView.context,viewModel?.containerType, viewModel?.id, recommend, position, listener)
    }

    override fun onItemShown(position: Int, from: String?, name: String?) {
        interaction?.onItemExposed(viewModel?.containerType, viewModel?.id, position, from, name)
    }

    override fun onItemSelected(position: Int, from: String?, name: String?) {
        interaction?.onItemClick(viewModel?.containerType, viewModel?.id, position, from, name)
    }

    fun bind(model: TrendPYMKViewModel) {
        this.viewModel = model
        titleLayout.text = model.title
        setItems(model.recommendList ?: emptyList())
    }

    fun exposeVisibleItems() {
        // The cast requires a GridLayoutManager on the list; any other type throws
        // ClassCastException.
        val firstPos = (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        val lastPos = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                .coerceAtMost(adapter.itemCount)
        // Both ends are -1 when nothing is laid out, so an empty or unmeasured list reports
        // nothing.
        if (firstPos < 0 || lastPos < 0) return
        for (i in firstPos..lastPos) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            // Only rows whose holder is attached and of the adapter's RecommendViewHolder type are
            // tracked.
            if (holder is PeopleYouMayKnowAdapter.RecommendViewHolder) {
                adapter.trackItemShown(holder, i)
            }
        }
        // Flushed once after the loop, so the logs of all tracked rows go out together.
        LogSession.flush()
    }

    fun setItems(recommendItems: List<TrendRecommendItem>) {
        adapter.setItems(recommendItems)
        // Every new list triggers a full data change notification.
        adapter.notifyDataSetChanged()
    }
}
