/*
 * Shows a titled card with a horizontally paging list of ranking cards and a "see all" link that
 * opens the billboard screen. Each bind wires the title's see-all click, builds a fresh
 * LegoAdapter with one TrendRankingCardComponent, attaches the shared PagerSnapHelper to the
 * holder's list and then loads the model's rank list. Visibility handling only sets a flag on the
 * model.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.bean.TrendBillboardRankingViewModel
import com.lorrenia.quasato.trend.view.TrendBillboardRankingCardView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.util.ActivityUtils

class TrendBillboardRankingComponent(interacion: Interaction?) : TraceLegoComponent<TrendBillboardRankingComponent.TrendBillboardRankingViewHolder, TrendBillboardRankingViewModel>() {

    // The interaction passed to the constructor is not stored, so this stays null.
    val interacion: Interaction? = null

    /**
     * Created on first use and then reused for every holder this component binds.
     */
    private val snapHelper: PagerSnapHelper by lazy { PagerSnapHelper() }

    override fun getViewHolder(parent: ViewGroup): TrendBillboardRankingViewHolder {
        // Inflated without attaching to the parent, so RecyclerView can add the view itself.
        return TrendBillboardRankingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Jb, parent, false))
    }

    override fun onBindData(vh: TrendBillboardRankingViewHolder, model: TrendBillboardRankingViewModel) {
        // Set again on every bind; the launch uses the clicked view's context.
        vh.titleLayout.setOnSeeAllClickListener { v ->
            ActivityUtils.launchBillboard(v.context, null, "")
        }
        // A new adapter is made on each bind, so nested cards are never shared between bound rows.
        val adapter = LegoAdapter()
        // The card callback always reports the top area as disabled.
        adapter.x(TrendRankingCardComponent(object : TrendBillboardRankingCardView.Callback {
            override fun isTopAreaEnabled(): Boolean {
                return false
            }
        }))
        // The same snap helper is attached to whichever holder's list is being bound, so paging
        // snaps one card at a time.
        snapHelper.attachToRecyclerView(vh.recyclerView)
        vh.recyclerView.adapter = adapter
        adapter.q(model.rankList)
        vh.titleLayout.setText(model.title)
    }

    override fun onViewVisible(vh: TrendBillboardRankingViewHolder, model: TrendBillboardRankingViewModel) {
        // The flag lives on the model, so a row that is scrolled away and shown again returns here
        // at once.
        if (model.isLogVisible) {
            return
        }
        model.isLogVisible = true
    }

    interface Interaction

    class TrendBillboardRankingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView by bindView(R.id.hv)
        val titleLayout: TrendFeedTitleElement by bindView(R.id.tC)
        val cardContainer: View by bindView(R.id.J2)
    }
}
