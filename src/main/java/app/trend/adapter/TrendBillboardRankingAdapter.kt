/*
 * Renders a feed row that holds a title and a snapping list of ranking cards. createViewHolder
 * inflates the row. onBindViewHolder wires the title's see-all action, builds a new composite
 * adapter around a BillboardRankingCardAdapter, and submits model.rankList to it. The card
 * callback asks the optional BillboardInteraction whether the top area is enabled. onViewAttached
 * logs impressions once per model through its isLogVisible flag.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper as t_2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.bean.TrendBillboardRankingViewModel
import com.lorrenia.quasato.trend.view.TrendBillboardRankingCardView
import com.lorrenia.quasato.util.ActivityUtils
import account.AccountManager2
import analytics.AnalyticsTracker
import delegate.AdapterDelegate

class TrendBillboardRankingAdapter(val interaction: BillboardInteraction?)
    : AdapterDelegate<TrendBillboardRankingAdapter.BillboardViewHolder, TrendBillboardRankingViewModel>() {

    /**
     * Runs on the title's see-all action. The rank page is asked to open before the click is
     * logged against the current user id.
     */
    private fun onSeeAllClick(targetView: View) {
        ActivityUtils.openRankPage(targetView.context, null, "")
        AnalyticsTracker.getInstance().trackClick("moment", "rank_more", AccountManager2.getInstance().userId(), null)
    }

    /**
     * One snap helper serves this delegate for its whole life. It is created on first bind and
     * reused for every row bound afterwards.
     */
    private val snapHelper: t_2 by lazy {
        t_2()
    }

    override fun createViewHolder(parent: ViewGroup): BillboardViewHolder {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_billboard_ranking, parent, false)
            .let { BillboardViewHolder(it) }
        return holder
    }

    override fun onBindViewHolder(item: BillboardViewHolder, model: TrendBillboardRankingViewModel) {
        item.titleLayout.setOnSeeAllClickListener {
            onSeeAllClick(it)
        }
        // A new composite adapter and card adapter are built on every bind, so a recycled holder
        // never keeps the card adapter from its previous model.
        val adapter = com.quavarex.lego.b_2().apply {
            val cardAdapter = BillboardRankingCardAdapter(object : TrendBillboardRankingCardView.BillboardRankingCardCallback {
                override fun isTopAreaEnabled(): Boolean {
                    // With no interaction the comparison is null == true, which is false, so the
                    // top area counts as disabled.
                    return interaction?.isTopAreaEnabled() == true
                }
            })
            addComponent(cardAdapter)
        }
        // The shared helper is re-attached on each bind and ends up on whichever list was bound
        // last.
        snapHelper.attachToRecyclerView(item.recyclerView)
        item.recyclerView.adapter = adapter
        adapter.submitItems(model.rankList)
        item.titleLayout.setText(model.title)
    }

    override fun onViewAttached(item: BillboardViewHolder, model: TrendBillboardRankingViewModel) {
        // The flag lives on the model, so scrolling a row away and back does not log it again. A
        // new model instance does log again.
        if (model.isLogVisible) return
        model.isLogVisible = true
        AnalyticsTracker.getInstance().impression("moment", "rank", AccountManager2.getInstance().userId(), null)
        // The second impression is added only when the model reports a top area.
        if (model.containTopArea()) {
            AnalyticsTracker.getInstance().impression("moment", "rank_card_change", AccountManager2.getInstance().userId(), null)
        }
    }

    /**
     * Child views are looked up through bindView delegates keyed by layout ids.
     */
    class BillboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardContainer: View by bindView(R.id.card_container)
        val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)
        val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    }

    /**
     * Implemented by the host. When none is given, the top area is treated as off.
     */
    interface BillboardInteraction {
        fun isTopAreaEnabled(): Boolean
    }

}
