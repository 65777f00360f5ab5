/*
 * Shows a contest-game block with a title, an icon and a horizontal row of recommended game icons.
 * getViewHolder inflates the binding and wires the row to the component's LegoAdapter with a
 * CustomItemAnimator, and it calls legoAdapter.x with a ContestGameItemComponent. onBindData fills
 * in the title and icon, then passes model.recommendIcons to legoAdapter.q.
 */
package com.lorrenia.quasato.discover.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import animator.CustomItemAnimator
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.bean.RecommendTabBean
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import databinding.LayoutContestGameBinding
import imageloader.loadImage

/**
 * @title : ContestGameComponent
 * @description : 大赛game
 */
class ContestGameComponent : LegoComponent<ContestGameComponent.ViewHolder, RecommendTabBean>() {
    class ViewHolder(binding: LayoutContestGameBinding) : BindingViewHolder<LayoutContestGameBinding>(binding)

    /**
     * There is one adapter per component instance, and every holder this component creates is
     * attached to this same adapter, so the data passed in onBindData goes to one shared adapter.
     */
    private val legoAdapter = LegoAdapter()

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = LayoutContestGameBinding.inflate(LayoutInflater.from(container.context), container, false)
        val holder = ViewHolder(binding)
        holder.binding.rvGames.layoutManager =
            LinearLayoutManager(holder.binding.rvGames.context, LinearLayoutManager.HORIZONTAL, false)
        holder.binding.rvGames.adapter = legoAdapter
        holder.binding.rvGames.itemAnimator = CustomItemAnimator()
        /**
         * This call runs every time getViewHolder does, so creating several holders calls x
         * several times on the same adapter.
         */
        legoAdapter.x(ContestGameItemComponent())
        return holder
    }

    override fun onBindData(viewHolder: ViewHolder, model: RecommendTabBean) {
        viewHolder.binding.tvTitle.text = model.title
        viewHolder.binding.ivGameIcon.loadImage(model.iconMirror)
        legoAdapter.q(model.recommendIcons)
    }
}
