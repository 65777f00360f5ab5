/*
 * Renders system action lines in the chat, with formatting picked by chatActionType. bind takes
 * the sender's UserInfo from the message or from UserInfoCache. For type 302 it also looks up the
 * live model's creator as the second user. Nicknames become clickable UserNickClickSpans inside
 * chatContent, and each type sets its own text color.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.ChatLinkMovement
import chatspan.UserNickClickSpan
import chatspan.applySpanToBuilder
import chatspan.createSpanBuilder
import databinding.ChatActionBinding
import livestate.LiveConfig
import usercache.UserInfoCache

class ChatActionHolder(vBind: ChatActionBinding) : BaseChatHolder<ChatActionBinding>(vBind) {
    init {
        // Set once at construction so the clickable nickname spans built in bind can receive taps.
        vBind.chatActionView.movementMethod = ChatLinkMovement.getInstance()
    }

    @SuppressLint("SetTextI18n")
    override fun bind(data: RoomChatMsgBean) {
        val userInfo = data.userInfo ?: UserInfoCache.getInstance()
            .getUserInfo(data.fromUid, data.fromNickName)
        // Stays null when there is no live model or no creator, and the type 302 span is then
        // built around a null user.
        var toUserInfo: UserInfo? = null
        LiveConfig.getLiveModel()?.creator?.let {
            toUserInfo = UserInfoCache.getInstance()
                .getUserInfo(StringUtils.parseLong(it.uid), it.nickName)
        }
        // Cleared first, so a type other than 302, 303 or 305 shows an empty line instead of the
        // previous row's text.
        binding.chatActionView.text = ""
        when (data.chatActionType) {
            302 -> {
                binding.chatActionView.setTextColor(Color.parseColor("#FF8AA6"))
                // Two passes. createSpanBuilder marks fromNickName inside chatContent, then
                // applySpanToBuilder marks toUserName in that result. Both use chat_nick_name and
                // pass 0 and 12 as those helpers define them.
                binding.chatActionView.text =
                    applySpanToBuilder(
                        createSpanBuilder(
                            data.chatContent,
                            data.fromNickName,
                            0,
                            12,
                            UserNickClickSpan(userInfo),
                            R.color.chat_nick_name
                        ),
                        data.toUserName,
                        0,
                        12,
                        UserNickClickSpan(toUserInfo),
                        R.color.chat_nick_name
                    )
            }
            303 -> {
                val str = SpannableStringBuilder(
                    data.chatContent
                )
                // The same builder is made clickable first and then colored. The value returned by
                // setColor is what gets displayed.
                StringUtils.setClickableText(str, data.fromNickName, UserNickClickSpan(userInfo))
                binding.chatActionView.text =
                    StringUtils.setColor(str, data.fromNickName, R.color.chat_nick_name)
                binding.chatActionView.setTextColor(Color.parseColor("#FFDB99"))
            }
            305 -> {
                // Shown as plain content, with no nickname spans.
                binding.chatActionView.text = data.chatContent
            }
        }
    }

}
