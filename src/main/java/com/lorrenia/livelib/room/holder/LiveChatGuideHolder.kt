/*
 * Binds a guide row whose background, text size and text colour come from the message's style
 * data. The content shows the sender's nickname highlighted, and the action button's label is
 * chosen by chatGuideType. Tapping the button posts GuideClickEvent with that type.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.View
import bus.EventBus
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.ItemChatGuideBinding
import event.GuideClickEvent

class LiveChatGuideHolder(vBind: ItemChatGuideBinding) : BaseLiveChatHolder<ItemChatGuideBinding>(vBind) {

    private fun onGuideButtonClick(type: Int, view: View) {
        EventBus.getInstance().post(GuideClickEvent(type))
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(data: RoomChatMsgBean) {
        val binding = binding
        // With no notify data, a fresh style object with msgStyleId 20 is passed, so the row still
        // gets a style.
        val style = getMsgStyle(data.msgNotifyData ?: BaseChatStyleMsg().apply {
            this.msgStyleId = 20
        })
        binding.root.background = getBackgroundDrawable(style)

        binding.content.textSize = getTextFontSize2(style).toFloat()
        // live_chat_guide_text is the fallback colour handed to getTextColor2.
        binding.content.setTextColor(getTextColor2(style, ResourceUtils.getColor(R.color.live_chat_guide_text)))

        val content = SpannableStringBuilder(data.chatContent)
        NumberFormatUtils.highlightText(content, data.fromNickName, R.color.live_chat_guide_name).let {
            binding.content.text = it
        }
        binding.actionButton.apply {
            val type = data.chatGuideType
            // Only 402, 403 and 404 set a label. Any other type leaves the button text as it was
            // before this bind.
            when (type) {
                402 -> text = ResourceUtils.getString(SharedR.string.live_chat_guide_action_402)
                403 -> text = ResourceUtils.getString(SharedR.string.live_chat_guide_action_403)
                404 -> text = ResourceUtils.getString(SharedR.string.live_chat_guide_action_404)
            }
            // The click reports the type captured in this bind, even when no label branch matched.
            setOnClickListener {
                onGuideButtonClick(type, it)
            }
        }
    }
}
