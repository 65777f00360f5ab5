/*
 * Binds a ranked-list card. It sets the title, sends a tap on see-all to the model's
 * seeMoreDeeplink, and fills a nested vertical RecyclerView through a LegoAdapter. That adapter is
 * given a StaggerCPChildItemConponent and then the model's rank entries. Before the entries are
 * handed over, each one's hideBottomLine flag is set so that only the last entry has it true.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.trend.bean.MomentCpRankViewModel
import com.lorrenia.quasato.trend.stagger.viewholder.StaggerCpRankViewHolder
import com.lorrenia.starmakerapp.R
import router.DeepLinkRouter

class StaggerCpRankComponent(val subPageName: String?) : LegoComponent<StaggerCpRankViewHolder, MomentCpRankViewModel>() {

    override fun getViewHolder(parent: ViewGroup): StaggerCpRankViewHolder = StaggerCpRankViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_stagger_cp_rank, parent, false))

    override fun onBindData(holder: StaggerCpRankViewHolder, model: MomentCpRankViewModel) {
        holder.titleLayout.text = model.title
        holder.titleLayout.setOnSeeAllClickListener {
            DeepLinkRouter.navigate(holder.itemView.context, model.seeMoreDeeplink)
        }
        // A new adapter and layout manager are created on every bind, so the nested list keeps
        // nothing from a model bound to this holder earlier.
        val adapter = LegoAdapter()
        adapter.x(StaggerCPChildItemConponent())
        holder.recyclerView.adapter = adapter
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        // For a three-entry list, indexes 0 and 1 get false and index 2 gets true. A null list
        // skips this loop and is passed on unchanged.
        model.cpRankLists?.forEachIndexed { index, item ->
            item.hideBottomLine = (index == model.cpRankLists!!.size - 1)
        }
        adapter.q(model.cpRankLists)
    }
}
