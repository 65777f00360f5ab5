/*
 * Shows one reward as an icon, title and subtitle on a card with a solid background and 6 dp
 * rounded corners, built in code. bindReward can be called again on the same view to show another
 * reward.
 */
package com.lorrenia.ktvlib.feature.leo.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.repository.RoomLeoRewardRepository
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import databinding.LeoRewardItemBinding

class MultiLeoRewardItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var binding = LeoRewardItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.setColor(ColorUtils.parseColor("#FFF6EA"))
        backgroundDrawable.cornerRadius = 6.dp.toFloat()
        background = backgroundDrawable
    }

    fun bindReward(reward: RoomLeoRewardRepository.LeoRewardResponse.LeoRewardItem) {
        // No image request is started once the context is no longer alive, so a late bind does not
        // load into a dead host; the title and subtitle are still set.
        if (context.isAlive) Glide.with(this)?.load(reward.rewardIcon)?.into(binding.icon)
        binding.title.text = reward.rewardName
        binding.subtitle.text = reward.rewardDesc
    }
}
