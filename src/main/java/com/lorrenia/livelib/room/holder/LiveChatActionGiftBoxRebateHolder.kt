/*
 * Renders a gift-box rebate chat row. bindMessage picks a style from the message, or from a
 * default style object, and paints the row background. It fills the rebate tip string with the
 * rebate count and turns its box and gold-coin placeholders into image spans. When a user
 * resolves, it hands the name, tags and text to the comment view. The message stored in currentMsg
 * is what a later long click reads to post a user-action event, and the nickname click reads the
 * ChatCommentTagBean left on the view's tag to post an open-profile event.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import com.lorrenia.live.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.view.comment.bean.ChatCommentTagBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import follow.FollowManager
import chattag.ChatTagFilter
import chattag.ChatCommentTagProvider
import rxbus.RxBus
import databinding.ItemChatGiftBoxRebateBinding as LiveChatGiftBoxRebateBinding
import liveevent.OpenProfileEvent
import liveevent.UserActionEvent

class LiveChatActionGiftBoxRebateHolder(vBind: LiveChatGiftBoxRebateBinding) : BaseLiveChatActionBoxHolder<LiveChatGiftBoxRebateBinding>(vBind), View.OnLongClickListener {

    /**
     * Set only by bindMessage, so a long click before the first bind finds null and reports the
     * event as not handled.
     */
    private var currentMsg: RoomChatMsgBean? = null

    /**
     * Only views whose tag holds a ChatCommentTagBean post an event; any other tag is ignored.
     */
    private fun openUserProfile(v: View) {
        val tag = v.tag
        if (tag is ChatCommentTagBean) {
            RxBus.getInstance().post(OpenProfileEvent(tag.userInfo))
        }
    }

    override fun onLongClick(v: View): Boolean {
        val bean = currentMsg ?: return false
        // Long click looks up the cached user first and falls back to the message's own user info,
        // the reverse of the order bindMessage uses; with neither, the click returns false.
        val user = FollowManager.getInstance().getCachedUser(bean.fromUid, bean.fromNickName)
                ?: bean.userInfo ?: return false
        RxBus.getInstance().post(UserActionEvent(user))
        return true
    }

    @SuppressLint("CheckResult")
    override fun bindMessage(chat: RoomChatMsgBean?) {
        // A null message leaves the row exactly as it was last bound.
        if (chat == null) return
        // fall back to the default chat style
        val chatBg = chat.msgNotifyData ?: BaseChatStyleMsg().apply {
            msgStyleId = 50
        }

        // The style is derived from the message's notify data, so rows without that data all share
        // the default style built above.
        val chatStyle = getMsgStyle(chatBg)
        binding.root.background = getBackgroundDrawable(chatStyle)

        // Stored only after the null check, so a null message never clears the previous one.
        this.currentMsg = chat

        val okStr = ResourceUtils.getString(SharedR.string.live_gift_box_rebate_tip)!!
        // The count is substituted before any index is searched, so span positions are measured on
        // the final text; for example, with boxRebate 120, "{gold_count}" (12 chars) becomes "120"
        // (3 chars) and every later placeholder moves 9 chars left.
        val okStrXml = okStr.replace("{gold_count}", chat.boxRebate.toString())

        val ssb = SpannableString(okStrXml)

        //box
        val boxIndex = okStrXml.indexOf("{box_icon}")
        // The image replaces exactly the 10 chars of the first "{box_icon}"; indexOf only finds
        // the first occurrence, so any repeat stays as plain text.
        ssb.setSpan(
                buildImageSpan(binding.chatCommentView, chat.giftBoxIcon ?: ""),
                boxIndex,
                boxIndex + "{box_icon}".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //gold_icon
        val giftIndex = okStrXml.indexOf("{gold_icon}")
        // Same as the box span, over the 11 chars of the first "{gold_icon}", drawn from the local
        // gold-coin drawable instead of a URL.
        ssb.setSpan(
                buildImageSpan(binding.chatCommentView, R.drawable.ic_gold_coin),
                giftIndex,
                giftIndex + "{gold_icon}".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Here the message's own user info wins and the follow cache is only a fallback.
        val user = chat.userInfo ?: FollowManager.getInstance().getCachedUser(
                chat.fromUid,
                chat.fromNickName
        )

        // With no resolved user the comment view gets no tag, listeners, styling or message at
        // all.
        if (user != null) {
            binding.chatCommentView.tag = ChatCommentTagBean(user)
            binding.chatCommentView.setNickNameClick {
                openUserProfile(it)
            }
            binding.chatCommentView.setOnLongClickListener(this)
            binding.chatCommentView.nickNameColor = getNickColor(chatStyle)
            binding.chatCommentView.nickNameSize = getNickFontSize(chatStyle)
            binding.chatCommentView.textSize = getTextFontSize2(chatStyle).toFloat()
            binding.chatCommentView.setTextColor(getTextColor2(chatStyle, ResourceUtils.getColor(SharedR.color.chat_message_text)))
            // Tags are limited to the trial, vip_level and noble types, then filtered against the
            // comment view before being shown.
            binding.chatCommentView.setNameTags(
                    ChatTagFilter.filterTags(
                            ChatCommentTagProvider.buildTags(
                                    "live_chat",
                                    user,
                                    includeTypes = listOf(
                                            "trial",
                                            "vip_level",
                                            "noble"
                                    )

                            ), binding.chatCommentView
                    )
            )

            // The name shown is the message's fromNickName, not the resolved user's name.
            binding.chatCommentView.showMessage(
                    chat.fromNickName,
                    ssb,
                    15
            )

        }

    }

}
