/*
 * Renders one reward row in a Lego list: getViewHolder inflates the reward item binding and keeps
 * it in the holder, and onBindData loads the model's awardIcon into the icon view and shows the
 * desc text.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.online.bean.GetRewardsBean
import databinding.RewardItemBinding

class KtvRewardComponent : LegoComponent<KtvRewardComponent.ViewHolder, GetRewardsBean.RewardListBean>() {

    override fun onBindData(viewHolder: ViewHolder, model: GetRewardsBean.RewardListBean) {
        // Glide is started only when the view's context is alive; otherwise the chain turns null
        // and no image request is made, but the description is still set.
        viewHolder.itemView.context?.let {
            if (isAlive(it)) {
                Glide.with(it)
            } else {
                null
            }
        }?.load(model.awardIcon)?.into(viewHolder.binding.icon)

        viewHolder.binding.desc.text = model.desc
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // The parent is passed with attachToRoot false, so the RecyclerView adds the row itself.
        val binding = RewardItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding, binding.root)
    }

    class ViewHolder(val binding: RewardItemBinding, itemView: View) : RecyclerView.ViewHolder(itemView)
}
