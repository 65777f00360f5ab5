/*
 * Renders the gift-box chat line: a styled nickname, user tags and a content template holding box
 * and gift icons. bindMessage resolves the style and stores the message for long presses. It then
 * builds icon spans over the template, configures the view's colors, sizes and handlers, fetches
 * the tags, and finally sets the nickname and content. A long press sends a UserActionEvent for
 * the sender; a nickname click sends an OpenProfileEvent from the view tag.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import chattag.ChatCommentTagProvider
import chattag.ChatTagFilter
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.view.comment.bean.ChatCommentTagBean
import com.lorrenia.quasato.shared.resource.R
import databinding.ItemChatGiftBoxBinding as ChatGiftBoxBinding
import event.OpenProfileEvent
import event.UserActionEvent
import follow.FollowManager
import ra0.e_2

class LiveChatActionGiftBoxHolder(vBind: ChatGiftBoxBinding) :
    BaseLiveChatActionBoxHolder<ChatGiftBoxBinding>(vBind), View.OnLongClickListener {

    private var currentMsg: RoomChatMsgBean? = null
    private fun onNicknameClick(view: View) {
        (view.tag as? ChatCommentTagBean)?.let {
            e_2.c().e(OpenProfileEvent(it.userInfo))
        }
    }

    /**
     * Returns false, leaving the press unhandled, when no message is bound or no user info can be
     * found.
     */
    override fun onLongClick(view: View): Boolean {
        val currentMsg = currentMsg ?: return false
        val userInfo =
            FollowManager.getInstance().findUserInfo(currentMsg.fromUid, currentMsg.fromNickName) ?: currentMsg.userInfo
            ?: return false
        e_2.c().e(UserActionEvent(userInfo))
        return true
    }

    @SuppressLint("CheckResult")
    override fun bindMessage(data: RoomChatMsgBean?) {
        val chatBinding = binding
        if (data == null) return
        val msgNotifyData = data.msgNotifyData ?: BaseChatStyleMsg().apply { msgStyleId = 50 }
        val data1 = getMsgStyle(msgNotifyData)
        chatBinding.root.background = getBackgroundDrawable(data1)
        currentMsg = data

        val msg = ResourceUtils.getString(R.string.sD)
        chatBinding.chatCommentView.isClickable = true
        // bindMessage needs user info from the message or from FollowManager. The !! throws if
        // neither source has it, and nothing here catches that.
        val userInfo = data.userInfo ?: FollowManager.getInstance().findUserInfo(data.fromUid, data.fromNickName)!!

        // SpannableString is immutable, so the placeholders are never replaced. The 18dp image
        // spans from buildImageSpan are drawn over {box_icon} and {gift_icon}.
        val text = SpannableString(msg).apply {
            val chatDecoBatchStr = "{box_icon}"
            val index = indexOf(chatDecoBatchStr)
            setSpan(
                buildImageSpan(chatBinding.chatCommentView, data.giftBoxIcon ?: ""),
                index,
                index + chatDecoBatchStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }.apply {
            val chatDecoBatchStr = "{gift_icon}"
            val index = indexOf(chatDecoBatchStr)
            setSpan(
                buildImageSpan(chatBinding.chatCommentView, data.giftIcon ?: ""),
                index,
                index + chatDecoBatchStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        chatBinding.chatCommentView.apply {
            setTag(ChatCommentTagBean(userInfo))
            setNickNameClick { view ->
                this@LiveChatActionGiftBoxHolder.onNicknameClick(
                    view
                )
            }
            setNickNameColor(getNickColor(data1))
            setNickNameSize(getNickFontSize(data1))
            setTextSize(getTextFontSize2(data1))
            // The text color falls back to R.color.R1 when the style does not supply one.
            setTextColor(getTextColor2(data1, ResourceUtils.getColor(R.color.R1)))
            setOnLongClickListener(this@LiveChatActionGiftBoxHolder)
        }

        // Only the trial, vip_level and noble tag types are requested. ChatTagFilter then narrows
        // them against the view before they are shown.
        ChatCommentTagProvider.getTags(
            scene = "live_chat",
            userInfo = userInfo,
            includeTypes = listOf(
                "trial",
                "vip_level",
                "noble",
            )
        ).let {
            chatBinding.chatCommentView.setTags(
                ChatTagFilter.filter(it, chatBinding.chatCommentView)
            )
        }
        // Runs last, after the tag, handlers, style and tags have been applied to the view.
        chatBinding.chatCommentView.setNickNameAndContent(data.fromNickName, text, 15)
    }


}
