/*
 * Binds a vertical card of recommended users: bind stores the model, sets the title, clears the
 * action text and hands the recommend list to a RecommendAdapter. The holder is also that
 * adapter's ItemActionListener, so follow, impression and click callbacks from rows come back
 * here. Each callback is forwarded to the interaction listener with the stored model's
 * containerType and id added, so callbacks that arrive before the first bind pass null for both.
 * exposeVisibleItems reports the rows now on screen to the adapter and then flushes LogSession.
 */
package com.lorrenia.quasato.trend.viewholder

import analytics.LogSession
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.PositionListener
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.bean.TrendPYMKVerticalViewModel
import com.lorrenia.quasato.trend.bean.TrendRecommendItem
import app.trend.adapter.TrendPYMKVerticalAdapter
import app.trend.recommend.RecommendAdapter

class TrendPYMKVerticalViewHolder(itemView: View, private val interaction: TrendPYMKVerticalAdapter.InteractionListener?) : RecyclerView.ViewHolder(itemView), RecommendAdapter.ItemActionListener {
    val txtTitle: TextView by bindView(R.id.txt_trend_recommend_title)
    val txtAction: TextView by bindView(R.id.txt_trend_recommend_action)
    val recyclerView: RecyclerView by bindView(R.id.item_trend_card_list)

    val titleContainer: View by bindView(R.id.title_container)
    /**
     * Set by bind and null until then; the callbacks read its fields null-safely.
     */
    private var viewModel: TrendPYMKVerticalViewModel? = null

    /**
     * Created once per holder with this holder as its action listener; later binds replace the
     * adapter's items, not the adapter itself.
     */
    val adapter: RecommendAdapter = RecommendAdapter(interaction, this)

    override fun onFollowClicked(recommend: TrendRecommendItem?, position: Int, listener: PositionListener?) {
        // The holder's context is passed along with the row's item, position and listener.
        interaction?.onRecommendItemClick(itemView.context, viewModel?.containerType, viewModel?.id, recommend, position, listener)
    }

    override fun onItemImpression(position: Int, from: String?, type: String?) {
        interaction?.onItemShare(viewModel?.containerType, viewModel?.id, position, from, type)
    }

    override fun onItemClicked(position: Int, from: String?, type: String?) {
        interaction?.onItemLike(viewModel?.containerType, viewModel?.id, position, from, type)
    }

    fun bind(model: TrendPYMKVerticalViewModel) {
        this.viewModel = model
        txtTitle.text = model.title
        txtAction.text = ""
        setItems(model.recommendList ?: emptyList())
    }

    fun exposeVisibleItems() {
        // The layout manager is cast to LinearLayoutManager, so the list must be given one, or
        // this throws ClassCastException.
        val firstPos = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastPos = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                .coerceAtMost(adapter.itemCount)
        // RecyclerView reports -1 when no row is laid out, for example when the list is empty, so
        // the loop is skipped.
        if (firstPos < 0 || lastPos < 0) return
        for (i in firstPos..lastPos) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            // A position with no attached holder gives null and is skipped, as is any other holder
            // type.
            if (holder is RecommendAdapter.RecommendViewHolder) {
                adapter.onItemShown(holder, i)
            }
        }
        // Flushed once after the whole visible range, not once per row.
        LogSession.flush()
    }

    fun setItems(recommendItems: List<TrendRecommendItem>) {
        adapter.replaceItems(recommendItems)
        // A full data change is signalled after every replacement, so all visible rows rebind.
        adapter.notifyDataSetChanged()
    }
}
