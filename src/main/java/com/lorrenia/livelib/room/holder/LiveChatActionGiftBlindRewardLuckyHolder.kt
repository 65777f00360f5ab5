/*
 * Renders the lucky blind-box reward line and wires up nickname clicks and long presses.
 * bindMessage stores the message in currentMsg and first shows its raw chatContent. It then builds
 * a template with a points icon, an "x<amount>" count and a blind-box icon, and swaps in "params
 * error" if the build throws. Afterwards it tags the view with user info for nickname clicks and
 * registers the holder as the long-click listener. The long-click handler reads currentMsg, so it
 * does nothing until bindMessage has run.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.view.comment.bean.ChatCommentTagBean
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import databinding.ItemChatBlindRewardLuckyBinding as ChatBlindRewardLuckyBinding
import event.OpenProfileEvent
import event.UserActionEvent
import follow.FollowManager
import ra0.e_2
import span.ImageSpan2

class LiveChatActionGiftBlindRewardLuckyHolder(vBind: ChatBlindRewardLuckyBinding) :
    BaseLiveChatActionBoxHolder<ChatBlindRewardLuckyBinding>(vBind),
    View.OnLongClickListener {

    /**
     * Holds the last bound message for onLongClick.
     */
    private var currentMsg: RoomChatMsgBean? = null
    /**
     * Reads the ChatCommentTagBean that bindMessage stores as the view tag. Without that tag,
     * nothing is sent.
     */
    private fun onNicknameClick(view: View) {
        (view.tag as? ChatCommentTagBean)?.let {
            e_2.c().e(OpenProfileEvent(it.userInfo))
        }
    }

    override fun onLongClick(view: View): Boolean {
        val currentMsg = currentMsg ?: return false
        // Tries FollowManager first and falls back to the message's userInfo. This is the reverse
        // of the order bindMessage uses for the tag.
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
        // Shown first, so this raw content stays on screen if the build below returns early.
        chatBinding.chatCommentView.text = data.chatContent
        runCatching {
            val rewardAmount = data.rewardAmount
            val text =
                ResourceUtils.getString(SharedR.string.IN)
                    .let { SpannableStringBuilder(it) }
            // This return leaves bindMessage entirely, so the nickname tag and the long-click
            // listener are not set up when there is no context.
            val context = chatBinding.chatCommentView.context ?: return
            text.apply {
                val targetStr = "{pointspic}"
                // {pointspic} stays in the text and is covered by the image span.
                val index = text.indexOf(targetStr)
                setSpan(
                    ImageSpan2(context, R.drawable.B0),
                    index,
                    index + targetStr.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
            }

            text.apply {
                val targetStr = "{num}"
                val index = indexOf(targetStr)
                // For example, a rewardAmount of 3 becomes "x3", which replaces {num} and is
                // colored with R.color.e.
                val temp = "x$rewardAmount"
                replace(index, index + targetStr.length, temp)
                NumberFormatUtils.setColorSpan(text, index, index + temp.length, R.color.e)
            }

            text.apply {
                val blindBox = "{blind_box}"
                val indexOf3 = indexOf(blindBox)
                setSpan(
                    EmojiSpanDrawable(chatBinding.chatCommentView, data.rewardIcon ?: "").also {
                        it.setSize(
                            20.dp,
                            20.dp
                        )
                    },
                    indexOf3,
                    indexOf3 + blindBox.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
            }


            text
        }.onSuccess {
            chatBinding.chatCommentView.text = it
        }.onFailure {
            chatBinding.chatCommentView.text = "params error"
        }

        // This lookup prefers the message's userInfo. If neither source gives user info, the tag
        // and nickname handler are left unchanged, but the long-click listener is still
        // registered.
        chatBinding.chatCommentView.apply {
            (data.userInfo ?: FollowManager.getInstance().findUserInfo(data.fromUid, data.fromNickName))?.let {
                setTag(ChatCommentTagBean(it))
                setNickNameClick { view ->
                    this@LiveChatActionGiftBlindRewardLuckyHolder.onNicknameClick(
                        view
                    )
                }
            }
            setOnLongClickListener(this@LiveChatActionGiftBlindRewardLuckyHolder)

        }
    }


    companion object
}
