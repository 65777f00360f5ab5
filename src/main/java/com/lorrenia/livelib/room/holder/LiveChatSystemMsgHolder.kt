/*
 * Renders live-room system messages into one text view. bindMessage resolves a style, using id 10
 * when the message has no notify data, and applies that style's text color and font size. It then
 * builds the text in buildSystemText from an optional white icon, an optional prefix string
 * followed by a colon, and the message content, in that order.
 */
package com.lorrenia.livelib.room.holder

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.ChatSystemNotifyMsg
import com.lorrenia.livelib.bean.LiveChatMsgStyleBean
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import sz.LiveChatSystemMsgBinding
import zq0.ImageSpan2

class LiveChatSystemMsgHolder(viewBinding: LiveChatSystemMsgBinding) : BaseLiveChatHolder<LiveChatSystemMsgBinding>(viewBinding) {

    /**
     * The icon takes one space character covered by an ImageSpan2 whose drawable is bounded to an
     * iconSize square. A plain space follows it to separate the icon from the text.
     */
    private fun buildSystemText(
        content: String?,
        isShowIcon: Boolean,
        isShowPrefixText: Boolean
    ): CharSequence {
        return SpannableStringBuilder().apply {
            if (isShowIcon) {
                val drawable = ResourceUtils.getDrawable(OnlineR.drawable.J0)
                append(SpannableString(" ").apply {
                    val iconSize = ResourceUtils.getDimenPx(OnlineR.dimen.b)
                    drawable.setBounds(0, 0, iconSize, iconSize)
                    setSpan(ImageSpan2(drawable, Color.WHITE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
                append(" ")
            }
            if (isShowPrefixText) {
                append(ResourceUtils.getString(ResourceR.string.RB))
                append(":")
            }
            append(content)
        }
    }

    override fun bindMessage(data: RoomChatMsgBean) {
        // A message with no msgNotifyData is styled with style id 10.
        val styleData: LiveChatMsgStyleBean.StyleData? = data.msgNotifyData.run {
            this ?: BaseChatStyleMsg().apply { msgStyleId = 10 }
        }.let {
            getMsgStyle(it)
        }
        binding.liveRoomChatSysContent.run {
            setTextColor(getTextColor2(styleData, ResourceUtils.getColor(R.color.f)))
            setTextSize(getTextFontSize2(styleData).toFloat())
            // When a msgBody exists, the content comes from msgBody.msgContent, and the icon shows
            // only for a ChatSystemNotifyMsg whose messageControl enables it. Otherwise
            // chatContent is shown with no icon. Both branches follow showSystemPrefix.
            if (data.msgNotifyData?.msgBody != null) {
                text = buildSystemText(
                        data.msgNotifyData?.msgBody?.msgContent, (data.msgNotifyData is ChatSystemNotifyMsg && (data.msgNotifyData as? ChatSystemNotifyMsg)?.messageControl?.isShowSystemIcon == true),
                data.showSystemPrefix
                )
            } else {
                text = buildSystemText(data.chatContent, false, data.showSystemPrefix)
            }
        }
    }
}
