/*
 * Renders a titled couple-ranking card whose body is a vertical nested list of
 * MomentCPChildItemConponent rows. onBindData wires the title's see-all link to a deep link,
 * builds a fresh adapter and layout manager, flags the last row, and then hands the list to the
 * adapter.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.trend.bean.MomentCpRankViewModel
import com.lorrenia.quasato.trend.viewholder.MomentCpRankViewHolder
import com.lorrenia.starmakerapp.R
import router.DeepLinkRouter

class MomentCpRankComponent(val subPageName: String?) : LegoComponent<MomentCpRankViewHolder, MomentCpRankViewModel>() {
    override fun getViewHolder(parent: ViewGroup): MomentCpRankViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.Pb, parent, false)
        return MomentCpRankViewHolder(itemView)
    }

    override fun onBindData(holder: MomentCpRankViewHolder, model: MomentCpRankViewModel) {
        holder.titleLayout.setText(model.title)
        holder.titleLayout.setOnSeeAllClickListener {
            DeepLinkRouter.open(holder.itemView.context, model.seeMoreDeeplink)
        }
        // A new adapter and layout manager are created on every bind, so nothing from a previously
        // bound model carries over into the nested list.
        val adapter = LegoAdapter().also {
            it.x(MomentCPChildItemConponent())
        }
        holder.recyclerView.adapter = adapter
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.VERTICAL, false)
        model.cpRankLists?.let {
            // Only the final item gets hideBottomLine true; for 3 items, indices 0 and 1 get false
            // and index 2 gets true. The flags must be set before the list reaches the adapter,
            // because the child component reads them when it binds each row.
            it.forEachIndexed { index, cpRankItemModel -> cpRankItemModel.hideBottomLine = index == it.size - 1 }
        }
        adapter.q(model.cpRankLists)
    }
}
