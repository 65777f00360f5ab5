/*
 * Renders a gift-sent line "<send text> [gift_icon] x<count>" after the sender's nickname. The
 * gift icon is drawn by a 20 dp IconSpan, and the count is colored, enlarged and set in bold
 * italic. The bound message is kept in message, so the icon's click span and the long-press
 * handler act on the latest bind: tapping the icon posts ShowGiftPanelEvent with giftInfo, and a
 * long press posts UserLongClickEvent. Nickname taps post UserInfoUpdateEvent with the user found
 * at bind time.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import com.lorrenia.common.view.IconSpan
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.TweetExhibitAdapter
import bus.EventBus
import databinding.GiftBinding
import live.giftpanel.ShowGiftPanelEvent
import live.event.UserInfoUpdateEvent
import liveevent.UserLongClickEvent
import usercache.UserInfoCache

class GiftChatHolder(vBind: GiftBinding) : BaseChatHolder<GiftBinding>(vBind),
    View.OnLongClickListener {
    /**
     * Replaced on every bind and read only when a click or long press happens, so callbacks always
     * see the current row.
     */
    private var message: RoomChatMsgBean? = null

    @SuppressLint("SetTextI18n")
    override fun bind(data: RoomChatMsgBean) {
        val msgNotifyData: BaseChatStyleMsg = data.msgNotifyData ?: BaseChatStyleMsg().apply {
            msgStyleId = 50
        }
        val styleData = BaseChatHolder.styleData(msgNotifyData)
        binding.root.background = BaseChatHolder.background(styleData)

        message = data

        // The cache result comes first here and the message's own userInfo is only the fallback,
        // which is the reverse of the other holders.
        var userInfo =
            UserInfoCache.getInstance().getUserInfo(data.fromUid, data.fromNickName) ?: data.userInfo


        val giftIconUrl = data.giftIcon
        val sendGiftStr = ResourceUtils.getString(com.lorrenia.quasato.general.R.string.chat_send_gift)
        // A giftCount of 3 gives "x3".
        val cnStr = "x" + data.giftCount
        val giftStr = "$sendGiftStr [gift_icon] $cnStr"
        val ssb = SpannableStringBuilder(giftStr)
        // If sendGiftStr is 4 characters, giftStr is "SSSS [gift_icon] x3", so start is 5 and end
        // is 16.
        val start = ssb.indexOf("[gift_icon]")

        val end = start + "[gift_icon]".length

        ssb.setSpan(
                IconSpan(binding.chatCommentView, giftIconUrl).setSize(20.dpToPx(), 20.dpToPx()),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.apply {
            // Each helper is given the target text rather than indices, and acts on this same
            // builder.
            StringUtils.setColor(this, sendGiftStr, R.color.chat_send_gift_text)
            StringUtils.setColor(this, cnStr, R.color.chat_gift_count)
            StringUtils.setTextSize(this, cnStr, 14)
            StringUtils.setTextStyle(this, cnStr, Typeface.BOLD_ITALIC)

            // The click range is exactly the icon's range, so only the icon opens the gift panel.
            StringUtils.setClickableRange(this, start, end, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    message?.let {
                        EventBus.getDefault().post(ShowGiftPanelEvent(it.giftInfo))
                    }
                }
            })
        }

        binding.chatCommentView.run {
            nickNameClick = {
                userInfo?.let { EventBus.getDefault().post(UserInfoUpdateEvent(it)) }
            }
            setNickNameColor(BaseChatHolder.nickNameColor(styleData))
            setNickNameSize(BaseChatHolder.nickNameSize(styleData))
            setTextSize(BaseChatHolder.textSize(styleData))
            // The holder's onLongClick handles long presses on the whole comment view.
            setOnLongClickListener(this@GiftChatHolder)
            val prefixLightList =
                    TailLightUtils.prefixLightList(userInfo, true, false, true)
            setPrefixElement(TweetExhibitAdapter.build(
                    prefixLightList,
                    this
            ))

            val suffixLightList = TailLightUtils.suffixLightList(userInfo)
            suffixLightList?.let {
                setSuffixElement(TweetExhibitAdapter.build(it, this))
            }
            setCommentText(data.fromNickName, ssb)
        }

    }

    /**
     * Consumes the long press only when the bound message carries its own userInfo, not the cache
     * result used for nickname taps; otherwise it returns false.
     */
    override fun onLongClick(view: View): Boolean {
        return message?.userInfo?.let {
            EventBus.getDefault().post(UserLongClickEvent(it))
            true
        } ?: false
    }

}
