/*
 * Renders a lucky-number gift chat row whose subject is the user inside luckyNumGiftNotify rather
 * than the message sender. bindMessage does nothing when that notify is missing. Otherwise it
 * styles the row, stores the message in currentMsg, resolves the user by preferring the cached
 * copy, and shows text built by CurrentUserIdProvider with that user's name and tags. onLongClick
 * repeats the same lookup from currentMsg to post a user-action event.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.View
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.view.comment.bean.ChatCommentTagBean
import follow.FollowManager
import chattag.ChatTagFilter
import chattag.ChatCommentTagProvider
import chattag.CurrentUserIdProvider
import rxbus.RxBus
import databinding.ItemChatActionGiftBinding as LiveChatGiftBinding
import liveevent.OpenProfileEvent
import liveevent.UserActionEvent

class LiveChatActionLuckNumGiftHolder(vBind: LiveChatGiftBinding) : BaseLiveChatHolder<LiveChatGiftBinding>(vBind), View.OnLongClickListener {

    /**
     * Read by onLongClick to rebuild the user from the stored notify.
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
        val luckyNum = bean.luckyNumGiftNotify ?: return false
        val luckyUser = luckyNum.user ?: return false
        // Cached user first with the notify's own user as fallback, so a user present in the
        // notify always yields an event.
        val user = FollowManager.getInstance().getCachedUser(luckyUser.uid, luckyUser.nickName)
                ?: luckyUser
        RxBus.getInstance().post(UserActionEvent(user))
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(chat: RoomChatMsgBean) {
        // Returns before any view change, leaving the previous bind visible.
        chat.luckyNumGiftNotify ?: return
        // fall back to the default chat style
        val chatBg = chat.msgNotifyData ?: BaseChatStyleMsg().apply {
            msgStyleId = 50
        }
        val chatStyle = getMsgStyle(chatBg)

        binding.root.background = getBackgroundDrawable(chatStyle)

        // Set before the user check below, so a notify without a user still replaces the stored
        // message while the comment view keeps its old content.
        currentMsg = chat
        val user = chat.luckyNumGiftNotify?.user ?: return
        // The cache wins over the notify's user here, unlike the message-first order used by the
        // other holders.
        val newUser = (FollowManager.getInstance().getCachedUser(user.uid, user.nickName)) ?: user

        // A null result becomes an empty builder, so the row still shows the name and tags with
        // empty text.
        val ssb = CurrentUserIdProvider.buildLuckyNumGiftText(
                binding.chatCommentView,
                chat.luckyNumGiftNotify
        ) ?: SpannableStringBuilder("")

        binding.chatCommentView.apply {
            // The tag carries the resolved user, which openUserProfile passes on when the nickname
            // is clicked.
            tag = ChatCommentTagBean(newUser)
            setNickNameClick {
                openUserProfile(it)
            }
            nickNameColor = getNickColor(chatStyle)
            nickNameSize = getNickFontSize(chatStyle)
            textSize = getTextFontSize2(chatStyle).toFloat()
            setOnLongClickListener(this@LiveChatActionLuckNumGiftHolder)
            val tagList = listOf(
                    "trial",
                    "vip_level",
                    "noble"
            )
            setNameTags(
                    ChatTagFilter.filterTags(
                            ChatCommentTagProvider.buildTags(
                                    "live_chat",
                                    newUser,
                                    includeTypes = tagList

                            ), binding.chatCommentView
                    )
            )
            // Uses the resolved user's nickname, showing an empty name when it is null.
            showMessage(
                    newUser.nickName ?: "",
                    ssb,
                    15
            )
        }

    }
}
