/*
 * Renders one lucky-bag reward tile: a cover image loaded with corner radius 4.0f and a star badge
 * whose icon and background drawable follow starLevel. getViewHolder inflates
 * LuckyBagRewardBinding for the recycler, and onBindData fills it from LuckyBagRewardModel. The
 * star icons match the reward-pool row, but the backgrounds come from the lucky-bag drawable set,
 * and there is no name text.
 */
package com.lorrenia.shoplib.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.feature.shop.R
import imageloader.load
import shopbinding.LuckyBagRewardBinding

class ShopLuckyBagRewardComponent :
    LegoComponent<ShopLuckyBagRewardComponent.ViewHolder, ShopLuckyBagRewardComponent.LuckyBagRewardModel>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = LuckyBagRewardBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: LuckyBagRewardModel) {
        viewHolder.binding.run {
            // The nullable cover is handed to the load extension as is; the smaller radius sets
            // this tile apart from the reward-pool row's 8.0f.
            imgLuckyBagRewardCover.load(model.cover,cornerRadius = 4.0f)
            // Example: starLevel 5 sets ic_star_level_five with bg_lucky_bag_star_five; any value
            // outside 1 to 5, such as 0, reaches else.
            when (model.starLevel) {
                1 -> {
                    starLevel.setImageResource(R.drawable.ic_star_level_one)
                    starLevel.setBackgroundResource(R.drawable.bg_lucky_bag_star_one)
                }
                2 -> {
                    starLevel.setImageResource(R.drawable.ic_star_level_two)
                    starLevel.setBackgroundResource(R.drawable.bg_lucky_bag_star_two)
                }
                3 -> {
                    starLevel.setImageResource(R.drawable.ic_star_level_three)
                    starLevel.setBackgroundResource(R.drawable.bg_lucky_bag_star_three)
                }
                4 -> {
                    starLevel.setImageResource(R.drawable.ic_star_level_four)
                    starLevel.setBackgroundResource(R.drawable.bg_lucky_bag_star_four)
                }
                5 -> {
                    starLevel.setImageResource(R.drawable.ic_star_level_five)
                    starLevel.setBackgroundResource(R.drawable.bg_lucky_bag_star_five)
                }
                else -> {
                    // GONE hides the badge and also removes its space from the tile's layout.
                    starLevel.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only cover and starLevel are read while binding.
     */
    class LuckyBagRewardModel(
        val id: String,
        val cover: String?,
        // 星级 从1到5
        val starLevel: Int
    )

    class ViewHolder(val binding: LuckyBagRewardBinding) : RecyclerView.ViewHolder(binding.root)
}
