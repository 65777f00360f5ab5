/*
 * Renders a titled couple ranking card whose rows come from NewMomentCPChildItemConponent in a
 * vertical list. Tapping the title opens the model's seeMoreDeeplink. Every bind builds a fresh
 * LegoAdapter and layout manager for the inner list.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.trend.bean.MomentCpRankViewNewModel
import com.lorrenia.quasato.trend.viewholder.NewMomentCpRankViewHolder
import com.lorrenia.starmakerapp.R
import router.DeepLinkRouter

/**
 * Description：cp榜component
 */
class NewMomentCpRankComponent(val subPageName: String?) :
    LegoComponent<NewMomentCpRankViewHolder, MomentCpRankViewNewModel>() {
    override fun getViewHolder(parent: ViewGroup): NewMomentCpRankViewHolder {
        return NewMomentCpRankViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.Qb, parent, false)
        )
    }

    override fun onBindData(holder: NewMomentCpRankViewHolder, model: MomentCpRankViewNewModel) {
        holder.tvTitle.text = model.title
        holder.titleLayout.setOnClickListener {
            DeepLinkRouter.openDeepLink(
                holder.itemView.context,
                model.seeMoreDeeplink
            )
        }
        val adapter = LegoAdapter()
        adapter.x(NewMomentCPChildItemConponent())
        holder.recyclerView.adapter = adapter
        holder.recyclerView.layoutManager =
            LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        // Only the last row gets hideBottomLine = true; with three items, index 2 is true and
        // indexes 0 and 1 are false. A null list skips this step. The flags are set before the
        // list is handed to the adapter.
        model.cpRankLists?.forEachIndexed { index, item ->
            item.hideBottomLine = index == model.cpRankLists!!.size -1
        }
        adapter.q(model.cpRankLists)
    }

}
