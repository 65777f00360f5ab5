/*
 * Renders plain-text action rows in liveChatTxvContent, branching on chat.chatActionType. The
 * sender comes from the message or the follow cache; the room creator comes only from the follow
 * cache, looked up through the current room's live model. Type 303 makes the sender's name inside
 * chatContent clickable and colored. Type 302 does the same and also links toUserName to the
 * creator, type 305 shows the content unchanged, and any other type leaves the text empty.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import chatspan.UserClickSpan
import chatspan.ChatSpanHelper
import follow.FollowManager
import liveroom.RoomManager
import pq0.ViewDecorator
import databinding.ItemChatActionBinding as LiveChatActionBinding

class LiveChatActionHolder(vBind: LiveChatActionBinding) : BaseLiveChatHolder<LiveChatActionBinding>(vBind) {

    /**
     * Decorates the content view once per holder, so every bind reuses the same decorated view.
     */
    init {
        ViewDecorator.decorate(vBind.liveChatTxvContent)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(chat: RoomChatMsgBean) {
        val user = chat.userInfo ?: FollowManager.getInstance().getCachedUser(
                chat.fromUid,
                chat.fromNickName
        )
        val roomModel = RoomManager.getCurrentRoom().liveModel
        // Stays null when the room has no live model, has no creator, or the cache has no entry
        // for the creator's parsed uid; the 302 branch then builds its UserClickSpan with null.
        var creator: UserInfo? = null
        roomModel?.creator?.also {
            FollowManager.getInstance().getCachedUser(
                    NumberFormatUtils.parseLong(it.uid),
                    it.getNickName()
            )?.also { u ->
                creator = u
            }
        }

        // Cleared before branching so an unhandled action type shows an empty row instead of the
        // previous message's text.
        binding.liveChatTxvContent.text = ""

        when (chat.chatActionType) {
            303 -> {
                // The span is applied to the nickname text inside chatContent, so the content is
                // expected to contain fromNickName.
                val sb = SpannableStringBuilder(chat.chatContent)
                NumberFormatUtils.setTextClickSpan(
                        sb,
                        chat.fromNickName,
                        UserClickSpan(
                                user
                        )
                )
                // The builder returned by setTextColorSpan, now carrying both the click and color
                // spans, becomes the displayed text.
                binding.liveChatTxvContent.text = NumberFormatUtils.setTextColorSpan(
                        sb,
                        chat.fromNickName,
                        R.color.live_chat_nick_name
                )
                // The 303 and 302 branches reset the text color, while 305 keeps whatever color
                // the view had last.
                binding.liveChatTxvContent.setTextColor(ResourceUtils.getColor(SharedR.color.chat_message_text))
            }
            302 -> {
                binding.liveChatTxvContent.setTextColor(ResourceUtils.getColor(SharedR.color.chat_message_text))
                val ssb1 = ChatSpanHelper.buildNameSpan(
                        chat.chatContent,
                        chat.fromNickName,
                        0,
                        14,
                        UserClickSpan(
                                user
                        ),
                        R.color.live_chat_nick_name
                )
                // Chains on ssb1 so the sender span survives and the target-name span is added on
                // top, pointing at the room creator rather than a user looked up from toUserName.
                val ssb2 = ChatSpanHelper.applyNameSpan(
                        ssb1,
                        chat.toUserName,
                        0,
                        14,
                        UserClickSpan(
                                creator
                        ),
                        R.color.live_chat_nick_name
                )
                binding.liveChatTxvContent.text = ssb2
            }
            305 -> {
                binding.liveChatTxvContent.text = chat.chatContent
            }
        }

    }

}
