/*
 * Renders a gift-box rebate line after the sender's nickname in chatCommentView. The localized
 * template holds {box_icon} and {gift_icon} placeholders, and each gets an IconSpan over its
 * characters. Styling comes from the message's style data, or from a default style object with id
 * 50 when the message has none. Sender info, taken from the message first and the cache second,
 * drives the nickname click and the prefix and suffix decorations built by TailLightUtils and
 * TweetExhibitAdapter.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.TweetExhibitAdapter
import bus.EventBus
import databinding.FamilyRoomInteractionHolder
import live.event.UserInfoUpdateEvent
import usercache.UserInfoCache

class GiftBoxChatHolder(vBind: FamilyRoomInteractionHolder) :
    BaseIconChatHolder<FamilyRoomInteractionHolder>(vBind) {

    @SuppressLint("CheckResult")
    override fun bind(bean: RoomChatMsgBean?) {
        // A null bean returns at once and leaves the row as it was.
        bean ?: return
        val msgNotifyData: BaseChatStyleMsg = bean.msgNotifyData ?: BaseChatStyleMsg().apply {
            msgStyleId = 50
        }
        val data = BaseChatHolder.styleData(msgNotifyData)
        binding.root.background = BaseChatHolder.background(data)
        val giftBoxRebateStr = ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.chat_gift_box_rebate)
        binding.chatCommentView.setClickable(true)
        val userInfo: UserInfo? = bean.userInfo
            ?: UserInfoCache.getInstance().getUserInfo(bean.fromUid, bean.fromNickName)!!
        val spannableString = SpannableString(giftBoxRebateStr)
        // The template must contain the placeholder. indexOf returns -1 otherwise, and setSpan
        // rejects the negative start. With {box_icon} at index 5, the span covers 5 to 15, since
        // the placeholder is 10 characters long.
        val giftBoxIndex = spannableString.indexOf("{box_icon}")
        spannableString.setSpan(
            createIconSpan(binding.chatCommentView, bean.giftBoxIcon ?: ""),
            giftBoxIndex,
            giftBoxIndex + "{box_icon}".length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // {gift_icon} is 11 characters long, so with it at index 20 the span covers 20 to 31.
        val giftIndex = spannableString.indexOf("{gift_icon}")
        spannableString.setSpan(
            createIconSpan(binding.chatCommentView, bean.giftIcon ?: ""),
            giftIndex,
            giftIndex + "{gift_icon}".length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.chatCommentView.apply {
            // Posts UserInfoUpdateEvent only when user info was found.
            nickNameClick = {
                userInfo?.let { EventBus.getDefault().post(UserInfoUpdateEvent(it)) }
            }
            nickNameColor = BaseChatHolder.nickNameColor(data)
            nickNameSize = BaseChatHolder.nickNameSize(data)
            textSize = BaseChatHolder.textSize(data)
            setTextColor(BaseChatHolder.textColor(data, ResourceUtils.getColor(R.color.chat_message_text)))
            // The three flags are passed through to prefixLightList as they stand. A null list
            // gives a null prefix element.
            val prefixLightList =
                TailLightUtils.prefixLightList(
                    userInfo,
                    true,
                    false,
                    true
                )
            setPrefixElement(
                prefixLightList?.let {
                    TweetExhibitAdapter.build(
                        it,
                        this
                    )
                }
            )
            val suffixLightList = TailLightUtils.suffixLightList(userInfo)
            // The suffix is replaced only when the list is non-null.
            suffixLightList?.let {
                setSuffixElement(TweetExhibitAdapter.build(it, this))
            }
            // The view places the nickname before the spanned rebate text.
            setCommentText(bean.fromNickName, spannableString)
        }
    }
}
