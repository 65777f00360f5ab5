/*
 * Renders one reward-pool entry: a cover image loaded with corner radius 8.0f, the reward name,
 * and a star badge whose icon and background drawable follow starLevel. getViewHolder inflates
 * RewardPoolBinding for the recycler, and onBindData fills every view from RewardPoolModel in one
 * pass. Levels 1 through 5 each have their own icon and background pair; any other level hides the
 * badge.
 */
package com.lorrenia.shoplib.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.feature.shop.R
import imageloader.load
import shopbinding.RewardPoolBinding

class ShopLuckBagRewardPoolComponent :
    LegoComponent<ShopLuckBagRewardPoolComponent.ViewHolder, ShopLuckBagRewardPoolComponent.RewardPoolModel>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = RewardPoolBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: RewardPoolModel) {
        // run makes the binding's views reachable by name, so starLevel inside the when block is
        // the badge view while model.starLevel is the number.
        viewHolder.binding.run {
            imgRewardIcon.load(
                model.cover,
                cornerRadius = 8.0f
            )
            // A null name leaves the text empty.
            name.text = model.name
            // Example: starLevel 3 sets ic_star_level_three on bg_reward_pool_star_three; 0, 6 or
            // a negative number fall through to else.
            when (model.starLevel) {
                1 -> {
                    starLevel.setImageResource(R.drawable.ic_star_level_one)
                    starLevel.setBackgroundResource(R.drawable.bg_reward_pool_star_one)
                }
                2 -> {
                    starLevel.setImageResource(R.drawable.ic_star_level_two)
                    starLevel.setBackgroundResource(R.drawable.bg_reward_pool_star_two)
                }
                3 -> {
                    starLevel.setImageResource(R.drawable.ic_star_level_three)
                    starLevel.setBackgroundResource(R.drawable.bg_reward_pool_star_three)
                }
                4 -> {
                    starLevel.setImageResource(R.drawable.ic_star_level_four)
                    starLevel.setBackgroundResource(R.drawable.bg_reward_pool_star_four)
                }
                5 -> {
                    starLevel.setImageResource(R.drawable.ic_star_level_five)
                    starLevel.setBackgroundResource(R.drawable.bg_reward_pool_star_five)
                }
                else -> {
                    // GONE, rather than INVISIBLE, also gives up the badge's space in the layout.
                    starLevel.visibility = View.GONE
                }
            }
        }
    }

    /**
     * cover and name are nullable and go to the image loader and text view unchanged.
     */
    class RewardPoolModel(
        val id: String,
        val cover: String?,
        val name: String?,
        // 星级 从1到5
        val starLevel: Int
    )

    class ViewHolder(val binding: RewardPoolBinding) : RecyclerView.ViewHolder(binding.root)
}
