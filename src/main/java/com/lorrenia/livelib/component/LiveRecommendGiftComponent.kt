/*
 * Binds one recommended-gift row. It loads the gift icon with Glide, picks a price icon and amount
 * from the gold and silver values, and sets a selected or unselected background. Taps are passed
 * to the constructor callback only for gifts that are not already selected.
 */
package com.lorrenia.livelib.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R
import com.lorrenia.livelib.R as LiveLibR
import com.lorrenia.livelib.bean.LiveGiftInfo
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import sz.ItemLiveRecommendGiftBinding

class LiveRecommendGiftComponent(private val onGiftItemListener: (LiveGiftInfo) -> Unit) :
    LegoComponent<LiveRecommendGiftComponent.ViewHolder, LiveRecommendGiftComponent.GiftItemModel>() {

    data class GiftItemModel(val giftBean: LiveGiftInfo? = null) {
        override fun toString(): String = "Model(giftBean=$giftBean)"
    }

    class ViewHolder(binding: ItemLiveRecommendGiftBinding) :
        BindingViewHolder<ItemLiveRecommendGiftBinding>(binding)

    /**
     * Gold takes priority whenever it is positive. For example, gold 0 and silver 50 gives 50, and
     * gold 20 and silver 50 gives 20.
     */
    private fun getGiftPrice(gold: Int, silver: Int): Int {
        return if (gold > 0) {
            gold
        } else {
            silver
        }
    }

    /**
     * A gift counts as silver only when gold is exactly 0 and silver is positive. With both at 0,
     * the gold price drawable is used and the price shows 0.
     */
    private fun isSilverGift(gold: Int, silver: Int) = gold == 0 && silver > 0

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding =
            ItemLiveRecommendGiftBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(viewHolder: ViewHolder, model: GiftItemModel) {
        model.giftBean?.apply {
            val giftBean = this
            viewHolder.binding.apply {
                iconUrl?.let { url ->
                    val context = giftIcon.context
                    // only load while the hosting context is still alive
                    val requestManager = if (context != null && context.isContextAlive()) Glide.with(context) else null
                    requestManager?.load(url)?.transform(n_2())?.into(giftIcon)
                }
                val priceIcon = if (isSilverGift(gold, silver)) {
                    R.drawable.t0
                } else {
                    R.drawable.C0
                }
                ivPriceIcon.setImageResource(priceIcon)
                tvPrice.text = getGiftPrice(gold, silver).toString()
                // Selecting the already-selected gift does nothing, so the listener fires only for
                // a change of selection.
                viewHolder.itemView.setOnDebouncedClick {
                    if (!giftBean.isSelected)
                        onGiftItemListener.invoke(giftBean)
                }
            }
        }
        // This runs outside the giftBean block, so a model with no gift still resets the
        // background to the unselected drawable.
        if (model.giftBean?.isSelected == true) {
            viewHolder.binding.selectedBg.setImageResource(LiveLibR.drawable.b)

        } else {
            viewHolder.binding.selectedBg.setImageResource(LiveLibR.drawable.c)
        }
    }

}
