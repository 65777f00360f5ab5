/*
 * Binds a ranking section with a title, a "see more" link that opens the model's deep link, and a
 * nested vertical list of couple entries. Each entry in the nested list is drawn by
 * RankCPChildItemComponent. The hidden view is always collapsed. The constructor keeps subPageName
 * as a public property.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.trend.bean.MomentCpRankViewNewModel
import databinding.ComponentRankCpRankBinding
import router.DeepLinkRouter

class RankCpRankComponent(val subPageName: String?) : LegoComponent<RankCpRankComponent.ViewHolder, MomentCpRankViewNewModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ComponentRankCpRankBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
            ViewHolder(this)
        }
    }

    override fun onBindData(holder: ViewHolder, model: MomentCpRankViewNewModel) {
        holder.binding.tvTitle.text = model.title
        holder.binding.hiddenView.visibility = View.GONE
        holder.binding.seeMore.setOnClickListener {
            DeepLinkRouter.openDeepLink(holder.itemView.context, model.seeMoreDeeplink)
        }

        // A fresh adapter and layout manager are built on every bind, so the nested list is
        // rebuilt each time. Positions in this nested adapter decide which rows get rank badges.
        val rankAdapter = LegoAdapter()
        rankAdapter.x(RankCPChildItemComponent())
        holder.binding.rvRankList.adapter = rankAdapter
        holder.binding.rvRankList.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        // Only the last entry gets hideBottomLine = true, and every other entry is reset to false.
        // For example, with four entries only index 3 hides its line. A null list skips the loop.
        model.cpRankLists?.onEachIndexed { index, cpRankItemModel ->
            cpRankItemModel.hideBottomLine = index == model.cpRankLists!!.size - 1
        }
        rankAdapter.q(model.cpRankLists)
    }

    class ViewHolder(val binding: ComponentRankCpRankBinding) : RecyclerView.ViewHolder(binding.root)
}
