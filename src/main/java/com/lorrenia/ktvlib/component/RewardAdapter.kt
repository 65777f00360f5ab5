/*
 * Binds reward entries into rows showing the award icon loaded by ImageLoader and the description
 * text. The holder keeps the generated binding so each bind reaches the child views directly.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.online.bean.GetRewardsBean
import databinding.ItemRewardBinding
import imageloader.ImageLoader

class RewardAdapter : ViewHolderDelegate<RewardAdapter.RewardViewHolder, GetRewardsBean.RewardListBean>() {

    override fun createViewHolder(parent: ViewGroup): RewardViewHolder {
        val binding = ItemRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The binding's root is passed on as the holder's itemView, so the two refer to the same
        // view.
        return RewardViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder2(viewHolder: RewardViewHolder, model: GetRewardsBean.RewardListBean) {
        ImageLoader.with(viewHolder.itemView.context).load(model.awardIcon).into(viewHolder.binding.ivAwardIcon)
        viewHolder.binding.tvDesc.text = model.desc
    }

    class RewardViewHolder(val binding: ItemRewardBinding, itemView: View) : RecyclerView.ViewHolder(itemView)
}
