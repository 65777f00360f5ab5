/*
 * Shows a titled card with an inner vertical list of ranked pairs, each row drawn by
 * CpRankStaggerAdapter. The title's see-all action opens the model's deep link.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.trend.bean.MomentCpRankViewModel
import app.deeplink.DeeplinkRouter
import app.trend.holder.TrendCardHolder

class MomentCpRankAdapter(private val subPageName: String) : ViewHolderDelegate<TrendCardHolder, MomentCpRankViewModel>() {


    override fun createViewHolder(parent: ViewGroup): TrendCardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stagger_cp_rank_card, parent, false)
        return TrendCardHolder(view)
    }

    override fun onBindViewHolder(holder: TrendCardHolder, model: MomentCpRankViewModel) {
        holder.titleLayout.text = model.title
        holder.titleLayout.setOnSeeAllClickListener {
            onSeeMoreClicked(holder, model, it)
        }
        holder.recyclerView.apply {
            // Each bind builds a new LegoAdapter and layout manager, so the inner list shows only
            // the model bound now.
            adapter = LegoAdapter().apply {
                B(CpRankStaggerAdapter())
            }
            layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
            // Only the last row gets hideBottomLine true. With three rows, indices 0 and 1 get
            // false and index 2 gets true. A null list skips this step.
            model.cpRankLists?.forEachIndexed { index, item ->
                item.hideBottomLine = index == model.cpRankLists!!.size - 1
            }
            (adapter as LegoAdapter).u(model.cpRankLists)
        }
    }

    private fun onSeeMoreClicked(holder: TrendCardHolder, model: MomentCpRankViewModel, it: View) {
        // The see-more deep link goes to the router unchanged.
        DeeplinkRouter.open(holder.itemView.context, model.seeMoreDeeplink)
    }

}
