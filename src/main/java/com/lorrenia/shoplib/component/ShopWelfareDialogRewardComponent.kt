/*
 * Lego list component that renders one reward entry: title text plus an icon loaded from the
 * model's icon string through loadImage.
 */
package com.lorrenia.shoplib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.ShopWelfareDialogRewardBinding
import image.loadImage

class ShopWelfareDialogRewardComponent : LegoComponent<ShopWelfareDialogRewardComponent.ViewHolder, ShopWelfareDialogRewardComponent.RewardItem>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(ShopWelfareDialogRewardBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: RewardItem) {
        viewHolder.binding.tvRewardTitle.text = model.title
        viewHolder.binding.imgRewardIcon.loadImage(model.icon)
    }

    /**
     * Plain model with no checks; a null title is passed straight to the TextView and shows as
     * empty text.
     */
    class RewardItem(@JvmField val title: String?, @JvmField val icon: String?)

    class ViewHolder(val binding: ShopWelfareDialogRewardBinding) : RecyclerView.ViewHolder(binding.root)
}
