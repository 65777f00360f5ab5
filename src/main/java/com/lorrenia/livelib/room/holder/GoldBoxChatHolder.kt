/*
 * Renders a gold-box rebate line after the sender's nickname. The template's {gold_count} is first
 * replaced with boxRebate. Then {box_icon} gets an IconSpan from the message's box icon URL, and
 * {gold_icon} gets one from a local drawable reference. Style data falls back to a default style
 * object with id 50. If no user info is found in the message or the cache, the comment view is not
 * updated.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.TweetExhibitAdapter
import bus.EventBus
import databinding.GoldBoxBinding
import live.event.UserInfoUpdateEvent
import usercache.UserInfoCache

class GoldBoxChatHolder(vBind: GoldBoxBinding) :
    BaseIconChatHolder<GoldBoxBinding>(vBind) {

    @SuppressLint("CheckResult")
    override fun bind(bean: RoomChatMsgBean?) {
        bean ?: return
        val msgNotifyData: BaseChatStyleMsg = bean.msgNotifyData ?: BaseChatStyleMsg().apply {
            msgStyleId = 50
        }
        val data = BaseChatHolder.styleData(msgNotifyData)
        binding.root.background = BaseChatHolder.background(data)
        // The replacement happens before any indexOf, so the span positions match the final
        // string. A boxRebate of 120 puts "120" in place of the placeholder.
        val giftBoxRebateStr = ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.chat_gold_box_rebate).replace("{gold_count}", bean.boxRebate.toString())
        val spannableString = SpannableString(giftBoxRebateStr)
        val giftBoxIndex = spannableString.indexOf("{box_icon}")
        spannableString.setSpan(
            createIconSpan(binding.chatCommentView, bean.giftBoxIcon ?: ""),
            giftBoxIndex,
            giftBoxIndex + "{box_icon}".length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val giftIndex = spannableString.indexOf("{gold_icon}")
        spannableString.setSpan(
            createIconSpan(binding.chatCommentView, "res/${com.lorrenia.live.R.drawable.ic_gold_coin}"),
            giftIndex,
            giftIndex + "{gold_icon}".length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val userInfo = bean.userInfo
            ?: UserInfoCache.getInstance().getUserInfo(bean.fromUid, bean.fromNickName)
        // The background has already been set by this point, but the comment view keeps the
        // previous row's content.
        userInfo ?: return
        binding.chatCommentView.apply {
            // userInfo is non-null here because of the return above, so the event is always
            // posted.
            nickNameClick = {
                EventBus.getDefault().post(UserInfoUpdateEvent(userInfo))
            }
            nickNameColor = BaseChatHolder.nickNameColor(data)
            nickNameSize = BaseChatHolder.nickNameSize(data)
            textSize = BaseChatHolder.textSize(data)
            setTextColor(BaseChatHolder.textColor(data, ResourceUtils.getColor(R.color.chat_message_text)))
            // Uses liveChatPrefixLightList directly with no null check, unlike the prefixLightList
            // call in the other holders.
            setPrefixElement(
                TweetExhibitAdapter.build(
                    TailLightUtils.liveChatPrefixLightList(userInfo),
                    this
                )
            )
            val suffixLightList = TailLightUtils.suffixLightList(userInfo)
            // The suffix is only set when TailLightUtils returns a list.
            suffixLightList?.let {
                setSuffixElement(
                    TweetExhibitAdapter.build(
                        it,
                        this
                    )
                )
            }
            setCommentText(bean.fromNickName, spannableString)
        }
    }
}
