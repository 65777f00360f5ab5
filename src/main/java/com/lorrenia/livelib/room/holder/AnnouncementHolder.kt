/*
 * Renders an announcement row in the room chat and handles taps on it. bind fills the row from a
 * ChatAnnouncementNoticeMsg payload, using BaseChatHolder's style helpers for the background, text
 * size and text color, and stores the payload in announcementMsg. The click listener, registered
 * once at construction, reads that field. A tap before any successful bind finds no deeplink and
 * does nothing. A deeplink that is an http URL is posted on EventBus as a PublicTextEvent, and any
 * other deeplink goes to DeeplinkRouter.
 */
package com.lorrenia.livelib.room.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.lorrenia.livelib.bean.ChatAnnouncementNoticeMsg
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ext.isHttpUrl
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import bus.EventBus
import webevent.PublicTextEvent
import databinding.AnnouncementBinding
import app.deeplink.DeeplinkRouter
import image.ImageLoader

class AnnouncementHolder(viewBinding: AnnouncementBinding) :
    BaseChatHolder<AnnouncementBinding>(viewBinding) {

    /**
     * Set only by bind, and only for an announcement payload that has a body. A later bind with
     * another payload type leaves it unchanged, so taps still target the previous announcement.
     */
    private var announcementMsg: ChatAnnouncementNoticeMsg? = null

    companion object {
        /**
         * A null or empty deeplink returns at once. The check on isHttpUrl then decides between
         * posting an event and routing inside the app with the item view's context.
         */
        private fun onItemClick(holder: AnnouncementHolder, view: View) {
            val url = holder.announcementMsg?.msgBody?.deeplink
            if (TextUtils.isEmpty(url)) {
                return
            }

            if (url!!.isHttpUrl()) {
                val event = PublicTextEvent(url)
                EventBus.getDefault().post(event)
            } else {
                DeeplinkRouter.route(holder.itemView.context, holder.announcementMsg?.msgBody?.deeplink)
            }
        }
    }

    init {
        // Attached once per holder, not on every bind, so the listener always acts on whatever
        // announcementMsg holds at tap time.
        itemView.setOnClickListener {
            onItemClick(this, it)
        }
    }

    override fun bind(data: RoomChatMsgBean) {
        val msgNotifyData = data.msgNotifyData
        // Payloads that are not announcements, or have no body, skip the whole block, so the views
        // keep the state from their previous bind.
        if (msgNotifyData is ChatAnnouncementNoticeMsg && msgNotifyData.msgBody != null) {
            val msgStyle = data.msgNotifyData ?: BaseChatStyleMsg().apply {
                msgStyleId = 70
            }
            val styleData = BaseChatHolder.styleData(msgStyle)

            binding.root.background = BaseChatHolder.background(styleData)

            binding.contentView.textSize = BaseChatHolder.textSize(styleData)
            // The parsed color is handed to textColor as its fallback argument.
            binding.contentView.setTextColor(BaseChatHolder.textColor(styleData, Color.parseColor("#EDAD4F")))

            this.announcementMsg = msgNotifyData
            val announcementMsgBody = msgNotifyData.msgBody!!
            val isIconVisible = TextUtils.isEmpty(announcementMsgBody.msgIcon)
            // The variable is true when msgIcon is null or empty, and the icon is then hidden.
            // Setting visibility in both branches stops a reused view from keeping the last row's
            // icon.
            if (isIconVisible) {
                binding.guideIcon.visibility = View.GONE
            } else {
                binding.guideIcon.visibility = View.VISIBLE
                ImageLoader.load(itemView)
                    .q(announcementMsgBody.msgIcon)
                    .Z0(binding.guideIcon)
            }

            // Shown under the same non-empty deeplink condition that makes onItemClick act.
            binding.enterFlag.visibility = if (!TextUtils.isEmpty(announcementMsg?.msgBody?.deeplink)) View.VISIBLE else View.GONE

            binding.contentView.text = announcementMsgBody.msgContent
        }
    }

}
