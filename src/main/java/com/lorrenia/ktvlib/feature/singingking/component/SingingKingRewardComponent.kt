/*
 * Renders one reward cell in a RecyclerView list built on the Lego component base class.
 * getViewHolder picks one of two layouts by isSuccess and fixes each cell's width from the width
 * passed in. onBindData then fills the cover, name, count and an optional starlight count from the
 * reward in the RewardModel.
 */
package com.lorrenia.ktvlib.feature.singingking.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.ktv.bean.SingingKingReward
import image.ImageLoader
import viewbinding.ItemSingingKingRewardBinding

class SingingKingRewardComponent(val width: Int, val isSuccess: Boolean) :
    LegoComponent<SingingKingRewardComponent.Holder, SingingKingRewardComponent.RewardModel>() {

    class RewardModel(val reward: SingingKingReward)

    class Holder(val binding: ItemSingingKingRewardBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindData(viewHolder: Holder, model: RewardModel) {
        val viewBiding = viewHolder.binding
        val reward = model.reward
        ImageLoader.load(viewBiding.ivCover, reward.icon) // 封面
        viewBiding.tvName.text = reward.name  // 名字
        viewBiding.tvNum.text = reward.num // 数量
        /**
         * The starlight count shows only for type 2 rewards whose starlight is present and above
         * zero; a null starlight counts as 0 and stays hidden. The else branch hides it again
         * because holders are recycled between rewards.
         */
        if (reward.type == 2 && (reward.starlight ?: 0) > 0) {
            viewBiding.tvStarlightCount.text = reward.starlight.toString()
            viewBiding.tvStarlightCount.visibility = View.VISIBLE
        } else {
            viewBiding.tvStarlightCount.visibility = View.GONE
        }

    }

    /**
     * When isSuccess is true the generated binding inflates its own layout. Otherwise R.layout.E6
     * is inflated and bound, so that layout needs the view ids the binding expects. Width example:
     * with width 1080 px and dpToPx(50) returning 150 px, each cell is (1080 - 150) / 3 = 310 px
     * wide.
     */
    override fun getViewHolder(viewGroup: ViewGroup): Holder {
        val viewBinding = if (isSuccess) {
            ItemSingingKingRewardBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        } else {
            ItemSingingKingRewardBinding.bind(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.E6, viewGroup, false)
            )
        }
        // three items per row, 50dp of total spacing
        viewBinding.root.layoutParams.width = (width - dpToPx(50)) / 3
        return Holder(viewBinding)
    }
}
