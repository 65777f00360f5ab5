/*
 * Renders one intimate background item in a Lego list. getViewHolder inflates the row binding, and
 * onBindData loads the bean's image, shows its expiry time, styles the row by its active flag and
 * forwards row clicks to the interaction given at construction.
 */
package com.lorrenia.chatlib.profile.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import bean.ChatIntimateBean
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.shared.resource.R
import databinding.ActivityChecker
import util.DateFormatUtil

class ChatIntimateBackgroundComponent(
        private val interaction: ChatIntimateBackgroundInteraction
    ) :
    LegoComponent<ChatIntimateBackgroundComponent.Holder, ChatIntimateBackgroundComponent.ChatIntimateBackgroundModel>() {

    interface ChatIntimateBackgroundInteraction {
        fun onItemClick(model: ChatIntimateBackgroundModel)
    }

    class Holder(val binding: ActivityChecker) : RecyclerView.ViewHolder(binding.root)

    class ChatIntimateBackgroundModel(val bean: ChatIntimateBean)

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(
            ActivityChecker.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindData(holder: Holder, model: ChatIntimateBackgroundModel) {
        // The listener is set again on every bind, so a recycled holder reports the model it
        // currently shows rather than an earlier one.
        holder.binding.root.setOnClickListener {
            interaction.onItemClick(model)
        }
        with(holder.binding) {
            ivChatIntimateBackground.let {
                if (it.context.isContextValid()) {
                    Glide.with(it)
                } else {
                    null
                }
            }?.load(model.bean.imageUrl)?.into(ivChatIntimateBackground)
            // expireTime is multiplied by 1000 before formatting, so a stored value of 1700000000
            // reaches the formatter as 1700000000000.
            tvChatIntimateBackgroundTime.text = DateFormatUtil.formatTime(model.bean.expireTime * 1000)
            if (model.bean.isActive) {
                // The cast parent container of the tag is shown or hidden, not the tag view
                // itself. Both branches set visibility and colours because a recycled holder keeps
                // whatever the previous item left.
                chatIntimateBackgroundActiveTag.parent.let {it as ViewGroup}.isVisible = true
                tvChatIntimateBackgroundTime.setTextColorRes(R.color.chat_intimate_time_active)
                ivChatIntimateBackgroundClock.setColorFilter(ResourceUtils.getColor(R.color.chat_intimate_time_active))
            } else {
                // inactive: hide the tag and grey out the time
                chatIntimateBackgroundActiveTag.parent.let { it as ViewGroup}.isGone = true
                // The same literal colour int tints both the time text and the clock icon so the
                // inactive state looks uniform.
                tvChatIntimateBackgroundTime.setTextColor(-8026476)
                ivChatIntimateBackgroundClock.setColorFilter(-8026476)
            }
        }
    }
}
