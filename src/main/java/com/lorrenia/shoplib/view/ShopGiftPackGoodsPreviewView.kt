/*
 * Shows the preview for a gift-pack goods item: cover image, description and a horizontal strip of
 * rewards, each drawn by ShopLuckyBagRewardComponent through a LegoAdapter. bind turns the goods'
 * rewardContent into reward models for the adapter and wires a more button that hands the full
 * reward list and goods type to onShopLuckyBagMoreClick.
 */
package com.lorrenia.shoplib.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopRewardInfo
import com.lorrenia.shoplib.ui.component.ShopLuckyBagRewardComponent
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import imageloader.ImageLoader
import shopbinding.ShopGiftPackBinding
import shoppreview.AtUserModel

open class ShopGiftPackGoodsPreviewView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    AtUserModel {
    private val rewardAdapter by lazy { LegoAdapter() }
    /**
     * While this is null, tapping the more button does nothing.
     */
    var onShopLuckyBagMoreClick: ((List<ShopRewardInfo>, String?) -> Unit)? = null

    /**
     * Declared before the init block because init reads it, and initializers and init run in
     * source order.
     */
    private val binding = ShopGiftPackBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        rewardAdapter.x(ShopLuckyBagRewardComponent())
        binding.rvRewards.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every item but the last gets a 12 dp gap on its right, so three rewards give two
                // gaps and no trailing space.
                if (parent.getChildAdapterPosition(view) + 1 == rewardAdapter.itemCount) {
                    outRect.right = dpToPx(0)
                } else {
                    outRect.right = dpToPx(12)
                }
            }
        })
        binding.rvRewards.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvRewards.adapter = rewardAdapter
    }

    override fun hide() {
        isVisible = false
    }

    override fun bind(goods: ShopGoodsBean) {
        isVisible = true
        ImageLoader.loadImage(binding.ivLuckBagImagePreview, goods.coverImg)
        binding.tvDesc.text = goods.desc
        binding.ivLuckBagGoodsRewardMore.isVisible = !goods.rewardContent.isNullOrEmpty()
        // Each key joins position, icon and star, so equal rewards at different positions stay
        // distinct.
        val newData = goods.rewardContent?.mapIndexed { index, info ->
            return@mapIndexed ShopLuckyBagRewardComponent.LuckyBagRewardModel(
                "${index}_${info.icon}_${info.star}",
                info.icon,
                info.star
            )
        }.orEmpty()
        rewardAdapter.q(newData)
        // Returns the strip to its start, since the same view is rebound for different goods.
        binding.rvRewards.smoothScrollToPosition(0)
        binding.ivLuckBagGoodsRewardMore.setOnDebouncedClick {
            goods.rewardContent?.let {
                onShopLuckyBagMoreClick?.invoke(it, goods.goodsType)
            }
        }
    }
}
