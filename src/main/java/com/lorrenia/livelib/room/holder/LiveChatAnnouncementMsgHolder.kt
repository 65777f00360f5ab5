/*
 * Binds a chat row that shows an announcement notice. bindMessage ignores payloads that are not a
 * ChatAnnouncementNoticeMsg with a body; otherwise it applies the style-derived background, text
 * size and color, loads an optional icon and sets the content text. It stores the message so the
 * click listener, registered once in init, can later read its deeplink and post an
 * OpenDeeplinkEvent.
 */
package com.lorrenia.livelib.room.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import events.OpenDeeplinkEvent
import com.bumptech.glide.Glide
import com.lorrenia.livelib.bean.ChatAnnouncementNoticeMsg
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import bus.EventBus
import databinding.ItemLiveChatAnnouncementBinding

class LiveChatAnnouncementMsgHolder(viewBinding: ItemLiveChatAnnouncementBinding) : BaseLiveChatHolder<ItemLiveChatAnnouncementBinding>(viewBinding) {
    /**
     * Read by onItemClick; it is replaced only when bindMessage passes its type and body checks.
     */
    private var announcementMsg: ChatAnnouncementNoticeMsg? = null

    init {
        itemView.setOnClickListener {
            onItemClick(this, it)
        }
    }

    override fun bindMessage(data: RoomChatMsgBean) {
        val notifyData = data.msgNotifyData
        if (notifyData !is ChatAnnouncementNoticeMsg || notifyData.msgBody == null) {
            return
        }
        // Fall back to style 70 when the message carries no style data
        val msgData = data.msgNotifyData ?: BaseChatStyleMsg().apply {
            msgStyleId = 70
        }
        val style = getMsgStyle(msgData)
        binding.root.background = getBackgroundDrawable(style)
        binding.contentText.textSize = getTextFontSize2(style).toFloat()
        val defColor = Color.parseColor("#EDAD4F")
        binding.contentText.setTextColor(getTextColor2(style, defColor))
        announcementMsg = data.msgNotifyData as ChatAnnouncementNoticeMsg
        val msgBody = notifyData.msgBody!!

        if (TextUtils.isEmpty(msgBody.msgIcon)) {
            binding.guideIcon.isVisible = false
        } else {
            binding.guideIcon.isVisible = true
            // When the context is not alive the load is skipped, so the icon stays visible with
            // its previous image.
            if (itemView.context.isAlive) {
                Glide.with(itemView).load(msgBody.msgIcon).into(binding.guideIcon)
            }
        }
        // The enter marker shows only when the stored message has a non-empty deeplink, which
        // matches when onItemClick will act.
        binding.enterFlag.isGone = TextUtils.isEmpty(announcementMsg?.msgBody?.deeplink)
        binding.contentText.text = msgBody.msgContent
    }

    companion object {

        private fun onItemClick(holder: LiveChatAnnouncementMsgHolder, view: View) {
            val deeplink = holder.announcementMsg?.msgBody?.deeplink
            // A null or empty deeplink ends the click with no effect, and a link that fails
            // validation is also dropped without posting.
            if (deeplink.isNullOrEmpty()) {
                return
            }
            if (DeepLinkValidator.isValidDeepLink(deeplink)) {
                EventBus.getDefault().post(OpenDeeplinkEvent(deeplink))
            }
        }
    }
}
