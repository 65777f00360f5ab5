/*
 * Shows one world-box reward record as a list row. getViewHolder inflates the AlbumDayViewModel
 * binding, and onBindData passes each OnlineWorldBoxRewardInfo to the holder, which fills in the
 * text, the reward icon and the user avatar.
 */
package com.lorrenia.quasato.online.feature.worldbox

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.online.feature.worldbox.bean.OnlineWorldBoxRewardInfo
import com.lorrenia.quasato.user.R
import databinding.AlbumDayViewModel
import imageloader.loadUrl
import imageloader.loadWithPlaceholder as loadUrlWithPlaceholder

class WorldBoxRecordItemComponent :
    LegoComponent<WorldBoxRecordItemComponent.ViewHolder, OnlineWorldBoxRewardInfo>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            AlbumDayViewModel.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        )
    }

    override fun onBindData(viewHolder: ViewHolder, model: OnlineWorldBoxRewardInfo) {
        viewHolder.bindReward(model)
    }

    inner class ViewHolder(private val binding: AlbumDayViewModel) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindReward(model: OnlineWorldBoxRewardInfo) {
            binding.tvText.text = model.text
            binding.ivReward.loadUrl(model.icon)
            // Unlike the reward icon, the avatar is loaded with drawable i1 as a placeholder.
            binding.ivUserIcon.loadUrlWithPlaceholder(model.userIcon, R.drawable.i1)
        }
    }
}
