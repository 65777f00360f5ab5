/*
 * Renders a "gift sent" chat row: the send text, a 20dp gift image standing in for a placeholder,
 * and an "xN" count. It colors the send text and count, resizes and restyles the count, and makes
 * the gift image clickable to post a GiftClickEvent. The send text switches to a named-gift string
 * when the gift's extra data, parsed by GiftLockHelper, has a named label. bindMessage stores the
 * message in currentMsg, which both the long-click handler and the gift click span read later, so
 * both act on whichever message was bound most recently.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.livelib.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.live.utils.GiftLockHelper
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.dpToPxFloat
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.view.comment.bean.ChatCommentTagBean
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import follow.FollowManager
import chattag.ChatTagFilter
import chattag.ChatCommentTagProvider
import rxbus.RxBus
import databinding.ItemChatActionGiftBinding as LiveChatGiftBinding
import liveevent.OpenProfileEvent
import liveevent.UserActionEvent
import giftevent.GiftClickEvent

class LiveChatActionGiftHolder(vBind: LiveChatGiftBinding) : BaseLiveChatHolder<LiveChatGiftBinding>(vBind), View.OnLongClickListener {

    companion object

    /**
     * Shared by onLongClick and the gift ClickableSpan; both read it when the event fires, not
     * when the row was bound.
     */
    private var currentMsg: RoomChatMsgBean? = null

    private fun openUserProfile(v: View) {
        val tag = v.tag
        if (tag is ChatCommentTagBean) {
            RxBus.getInstance().post(OpenProfileEvent(tag.userInfo))
        }
    }

    override fun onLongClick(v: View): Boolean {
        val bean = currentMsg ?: return false
        // Cached user first, then the message's user info; if both are null the long click is not
        // consumed.
        val user = FollowManager.getInstance().getCachedUser(bean.fromUid, bean.fromNickName)
                ?: bean.userInfo ?: return false
        RxBus.getInstance().post(UserActionEvent(user))
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(chat: RoomChatMsgBean) {
        // fall back to the default chat style
        val chatBg = chat.msgNotifyData ?: BaseChatStyleMsg().apply {
            msgStyleId = 50
        }
        // Without msgNotifyData every row uses the same default style object.
        val chatStyle = getMsgStyle(chatBg)

        binding.root.background = getBackgroundDrawable(chatStyle)

        currentMsg = chat
        // the message's own user info wins over the cached one
        val cachedUser = FollowManager.getInstance().getCachedUser(chat.fromUid, chat.fromNickName)
        val user = chat.userInfo ?: cachedUser

        val giftIcon = chat.giftIcon
        val giftLockData = GiftLockHelper.parseGiftExtra(chat.giftInfo.extra)
        // A missing or unparsable extra, or one without namedLabel, selects the ordinary send
        // string.
        val sendStr = if (giftLockData?.namedLabel != null) {
            ResourceUtils.getString(SharedR.string.live_chat_send_named_gift)
        } else {
            ResourceUtils.getString(SharedR.string.live_chat_send_gift)
        }
        // For giftCount 3 this is "x3 "; the trailing space keeps the count apart from the
        // nickname or following text.
        val giftCountStr = "x" + chat.giftCount + " "

        // For example, with a send string S and count 3 the text is "S [gift_icon] x3 ", and the
        // placeholder is later covered by the image span.
        val replaceStr = "$sendStr [gift_icon] $giftCountStr"

        val ssb = SpannableStringBuilder(replaceStr)

        // Measured on replaceStr, which has the same characters as ssb, so the index is valid for
        // both the image span and the click span below.
        val giftIndex = replaceStr.indexOf("[gift_icon]")
        // The image covers the 11 chars of "[gift_icon]" and is sized to 20dp on both sides,
        // independent of the text size.
        ssb.setSpan(
                EmojiSpanDrawable(binding.chatCommentView, giftIcon!!).withSize(dpToPx(20), dpToPx(20)),
                giftIndex,
                giftIndex + "[gift_icon]".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //字体颜色
        NumberFormatUtils.setTextColorSpan(
                ssb,
                sendStr,
                R.color.live_chat_gift_highlight
        )
        // The count gets the same highlight color as the send text.
        NumberFormatUtils.setTextColorSpan(
                ssb,
                giftCountStr,
                R.color.live_chat_gift_highlight
        )

        // The count alone is enlarged to 14dp, converted to whole pixels.
        NumberFormatUtils.setTextSizeSpan(
                ssb,
                giftCountStr,
                dpToPxFloat(14).toInt(),
                false
        )
        NumberFormatUtils.setTextStyleSpan(
                ssb,
                giftCountStr,
                3
        )

        // Because it reads currentMsg rather than the bound chat, a click after the holder is
        // rebound posts the newer message's gift info.
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //礼物点击
                val currentChat = currentMsg ?: return
                RxBus.getInstance().post(GiftClickEvent(currentChat.giftInfo))
            }

        }
        // The click range is the same range as the image, so only tapping the gift icon triggers
        // GiftClickEvent.
        NumberFormatUtils.setRangeClickSpan(
                ssb,
                giftIndex,
                giftIndex + "[gift_icon]".length,
                clickSpan
        )


        binding.chatCommentView.apply {
            // Unlike the box rebate holder, a null user only skips the tag and nickname click;
            // styling, tags and the message are still shown.
            if (user != null) {
                tag = ChatCommentTagBean(user)
                setNickNameClick {
                    openUserProfile(it)
                }
            }
            nickNameColor = getNickColor(chatStyle)
            nickNameSize = getNickFontSize(chatStyle)
            textSize = getTextFontSize2(chatStyle).toFloat()
            setOnLongClickListener(this@LiveChatActionGiftHolder)

            // Mutable so "trial_prefix" can be dropped for messages that may not show the custom
            // room flag.
            val tagList = mutableListOf(
                    "trial",
                    "trial_prefix",
                    "vip_level",
                    "noble"
            )
            if (!chat.isCanShowCustomRoomFlag) {
                tagList.remove("trial_prefix")
            }
            setNameTags(
                    ChatTagFilter.filterTags(
                            ChatCommentTagProvider.buildTags(
                                    "live_chat",
                                    user,
                                    includeTypes = tagList

                            ), binding.chatCommentView
                    )
            )
            // Badges come from the message's own user info, not from the user resolved above with
            // the cache fallback.
            val filterClanBadge = ChatTagFilter.filterIdCard(chat.userInfo.idCard)
            setBadgeTags(
                    filterClanBadge
            )
            showMessage(
                    chat.fromNickName,
                    ssb,
                    15
            )
        }
    }

}
