/*
 * Binds a guide notification row with an optional icon, content text and an enter flag. The whole
 * item is clickable: the click reads the guideMsg field that bindMessage stored and posts
 * OpenDeeplinkEvent when the deeplink is non-empty and passes DeepLinkValidator. Binding happens
 * only when the notify data is a ChatGuideNotifyMsg with a body.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import bus.EventBus
import com.bumptech.glide.Glide
import com.lorrenia.livelib.bean.ChatGuideNotifyMsg
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import databinding.ItemChatGuideMsgBinding

import navigation.OpenDeeplinkEvent

class LiveChatGuideMsgHolder(viewBinding: ItemChatGuideMsgBinding) : BaseLiveChatHolder<ItemChatGuideMsgBinding>(viewBinding) {

    /**
     * Written by bindMessage and read by the click handler. It is null until the first matching
     * bind.
     */
    private var guideMsg: ChatGuideNotifyMsg? = null

    init {
        itemView.setOnClickListener(::onGuideMsgClick)
    }

    private fun onGuideMsgClick(view: View) {
        val deeplink = guideMsg?.msgBody?.deeplink
        // A null or empty deeplink makes the click do nothing.
        if (TextUtils.isEmpty(deeplink)) {
            return
        }
        // The !! holds because TextUtils.isEmpty returned false, so the link is not null. Only
        // links that DeepLinkValidator accepts are posted.
        if (DeepLinkValidator.isValid(deeplink!!)) {
            EventBus.getInstance().post(OpenDeeplinkEvent(deeplink))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(data: RoomChatMsgBean) {
        val binding = binding
        val notifyMsg = data.msgNotifyData
        // When this check fails, no view is changed and guideMsg is not written.
        if (notifyMsg is ChatGuideNotifyMsg && notifyMsg.msgBody != null) {
            val style = getMsgStyle(data.msgNotifyData ?: BaseChatStyleMsg().apply {
                this.msgStyleId = 30
            })
            binding.root.background = getBackgroundDrawable(style)
            binding.content.textSize = getTextFontSize2(style).toFloat()
            // White is the fallback text colour passed to getTextColor2.
            binding.content.setTextColor(getTextColor2(style, Color.WHITE))

            guideMsg = data.msgNotifyData as ChatGuideNotifyMsg
            // The !! holds because the check above already found msgBody non-null.
            val msgBody = guideMsg?.msgBody!!
            if (TextUtils.isEmpty(msgBody.msgIcon)) {
                binding.guideIcon.visibility = View.GONE
            } else {
                binding.guideIcon.visibility = View.VISIBLE
                // Glide starts only for a valid context. Otherwise the chain yields null and the
                // load is skipped, while the icon view stays visible.
                if (itemView.context.isContextValid()) {
                    Glide.with(itemView)
                } else {
                    null
                }?.load(msgBody.msgIcon)?.into(binding.guideIcon)
            }
            // Shows the enter flag under the same empty-deeplink check the click handler uses.
            binding.enterFlag.visibility = if (TextUtils.isEmpty(guideMsg?.msgBody?.deeplink)) View.GONE else View.VISIBLE
            binding.content.text = msgBody.msgContent
        }
    }
}
