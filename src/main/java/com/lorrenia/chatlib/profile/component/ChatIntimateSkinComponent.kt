/*
 * Renders one intimate skin item in a Lego list in the same way as the background item. The holder
 * wraps the inflated row binding, and onBindData loads the skin image, formats the expiry time,
 * applies active or inactive styling and sends row clicks to the injected interaction.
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
import databinding.LinkMovementHelper
import util.DateFormatUtil

class ChatIntimateSkinComponent(
    private val interaction: ChatIntimateSkinInteraction
) :
    LegoComponent<ChatIntimateSkinComponent.Holder, ChatIntimateSkinComponent.ChatIntimateSkinModel>() {

    interface ChatIntimateSkinInteraction {
        fun onItemClick(model: ChatIntimateSkinModel)
    }

    class Holder(val binding: LinkMovementHelper) : RecyclerView.ViewHolder(binding.root)

    class ChatIntimateSkinModel(val bean: ChatIntimateBean)

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(
            LinkMovementHelper.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindData(holder: Holder, model: ChatIntimateSkinModel) {
        // Reassigned on each bind so that clicks on a reused row deliver the model bound most
        // recently.
        holder.binding.root.setOnClickListener {
            interaction.onItemClick(model)
        }
        with(holder.binding) {
            ivChatIntimateSkin.let {
                if (it.context.isContextValid()) {
                    Glide.with(it)
                } else {
                    null
                }
            }?.load(model.bean.imageUrl)?.into(ivChatIntimateSkin)
            // Multiplying by 1000 turns the stored expiry value into the unit passed to
            // formatTime, e.g. 1650000000 becomes 1650000000000.
            tvChatIntimateSkinTime.text = DateFormatUtil.formatTime(model.bean.expireTime * 1000)
            if (model.bean.isActive) {
                // Visibility is applied to the tag's parent ViewGroup, and each branch resets it
                // along with both colours so recycled rows never keep stale styling.
                chatIntimateSkinActiveTag.parent.let {it as ViewGroup}.isVisible = true
                tvChatIntimateSkinTime.setTextColorRes(R.color.chat_intimate_time_active)
                ivChatIntimateSkinClock.setColorFilter(ResourceUtils.getColor(R.color.chat_intimate_time_active))
            } else {
                // inactive: hide the tag and grey out the time
                chatIntimateSkinActiveTag.parent.let { it as ViewGroup}.isGone = true
                // One shared literal colour int greys both the time text and the clock icon.
                tvChatIntimateSkinTime.setTextColor(-8026476)
                ivChatIntimateSkinClock.setColorFilter(-8026476)
            }
        }
    }
}
