/*
 * Renders one list row holding two recommended-family cards from a pair of models, either of which
 * may be null. One shared listener is attached to both cards, so a check change on any card
 * refreshes the whole NuxGuideFriendsAdapter. When the row becomes visible, both models are
 * flagged as shown.
 */
package com.lorrenia.quasato.user.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.guide.NuxGuideFriendsAdapter
import com.lorrenia.quasato.user.model.RecommendFamilyModel
import com.lorrenia.quasato.user.view.RecommendFamilyCardView

class NextNewGuideFamilyCardComponent(private val adapter: NuxGuideFriendsAdapter, private val page: String) : TraceLegoComponent<NextNewGuideFamilyCardComponent.ViewHolder, NextNewGuideFamilyCardComponent.PairModel>() {
    class PairModel(
            val data: Pair<RecommendFamilyModel?, RecommendFamilyModel?>)

    /**
     * A single instance serves every row this component binds, so each card's check change calls
     * notifyDataSetChanged on the adapter passed in, redrawing all rows rather than just this one.
     */
    private var iNotifyListener = object : RecommendFamilyCardView.INotifyListener {
        override fun onCheckedChanged(isChecked: Boolean) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder = ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.w, viewGroup, false))

    override fun onBindData(holder: ViewHolder, model: PairModel) {
        holder.familyCard1.setINotifyListener(iNotifyListener)
        holder.familyCard2.setINotifyListener(iNotifyListener)
        holder.familyCard1.bindData(model.data.first)
        holder.familyCard2.bindData(model.data.second)
    }

    /**
     * The safe calls skip a null half, so in a row holding only a first family, only that model
     * gets show set to true.
     */
    override fun onViewVisible(holder: ViewHolder, model: PairModel) {
        model.data.first?.show = true
        model.data.second?.show = true
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val familyCard1: RecommendFamilyCardView by bindView(R.id.r1)
        val familyCard2: RecommendFamilyCardView by bindView(R.id.s1)
    }


}
