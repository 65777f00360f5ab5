/*
 * Renders a multi-live gift chat message into the holder's chat comment view. bindMessage picks a
 * style, resolves the sender and maps users from effectPlayModel by key. It fills a gift template
 * chosen by multiLiveChildType and passes the text and that map to GiftTextParser. The parsed text
 * arrives through GiftSendCallback, which adds a gift-count span for type 304 and then calls
 * renderMessage. renderMessage styles the view and stores the user and gift in the view tag, which
 * the click handlers read only when a click happens.
 */
package com.lorrenia.livelib.room.holder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.lorrenia.livelib.bean.LiveChatMsgStyleBean
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.view.comment.bean.ChatCommentTagBean
import com.lorrenia.quasato.shared.resource.R
import span.UserClickableSpan
import follow.FollowManager
import java.util.HashMap
import chattag.ChatCommentTagProvider
import chattag.ChatTagFilter
import richtext.GiftTextParser
import rx.RxBus
import rx.RxSchedulers
import databinding.ChatMultiGiftBinding
import network.ApiSubscriber
import event.ProfileClickEvent
import event.UserActionEvent
import giftevent.GiftClickEvent
import spanutils.SpanUtils

class LiveMultiChatActionGiftHolder(binding: ChatMultiGiftBinding) : BaseLiveChatHolder<ChatMultiGiftBinding>(binding) {

    private val binding2 = binding

    /**
     * Keeps the click behaviour of UserClickableSpan but draws the name non-bold in the style's
     * nick colour instead of the base styling.
     */
    private class UserNameSpan(userInfo: UserInfo, private val nickNameColor: Int) : UserClickableSpan(userInfo, false) {
        override fun onClick(widget: View) {
            super.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Set after super.updateDrawState so these values replace whatever the base span
            // applied.
            ds.isFakeBoldText = false
            ds.color = nickNameColor
        }
    }

    private fun createNickSpan(userInfo: UserInfo?, nickNameColor: Int): ClickableSpan? {
        return if (userInfo == null) {
            null
        } else UserNameSpan(userInfo, nickNameColor)
    }

    /**
     * Returns an empty string when effectPlayModel, fromUser or toUser is null, or when
     * multiLiveChildType is not 304, 306 or 307; String.replace substitutes every occurrence of
     * each placeholder.
     */
    private fun buildGiftText(giftBean: RoomChatMsgBean): String {
        var giftString = ""

        // The branches below read toUser.stageName without null checks, so this guard must run
        // before them.
        if (giftBean.effectPlayModel == null || giftBean.effectPlayModel.fromUser == null || giftBean.effectPlayModel.toUser == null) return giftString

        when (giftBean.multiLiveChildType) {
            304 -> {
                // Type 304 uses the all-seat template first, then the batch template when
                // hasBatchUsers is true, otherwise the single-receiver template.
                if (giftBean.effectPlayModel.isSendAllSeat) {
                    giftString = ResourceUtils.getString(R.string.live_multi_gift_send_all_seat)
                        .replace("{gift_icon}", "" + giftBean.giftIcon)
                        .replace("{gift_count}", giftBean.giftCount.toString())
                } else {
                    if (hasBatchUsers(giftBean)) {
                        // user_count is the size of batchUserMap, not the number of ids in
                        // batchId, so the two can differ.
                        giftString = ResourceUtils.getString(R.string.live_multi_gift_send_batch)
                            .replace("{gift_icon}", "" + giftBean.giftIcon)
                            .replace("{gift_count}", giftBean.giftCount.toString())
                            .replace("{user_list}", buildUserListHtml(giftBean.effectPlayModel.batchId, giftBean.effectPlayModel.batchUserMap))
                            .replace("{user_count}", giftBean.effectPlayModel.batchUserMap.size.toString())
                    } else {
                        // Unlike the other templates, the single template takes its icon from
                        // effectPlayModel.gift.iconUrl, and the receiver name goes through
                        // DeepLinkValidator.sanitize.
                        giftString = ResourceUtils.getString(R.string.live_multi_gift_send_single)
                            .replace("{receive_user}", DeepLinkValidator.sanitize("" + giftBean.effectPlayModel.toUser.stageName).toString())
                            .replace("{gift_icon}", "" + giftBean.effectPlayModel.gift.iconUrl)
                            .replace("{gift_count}", giftBean.giftCount.toString())
                    }
                }

            }
            306 -> {
                giftString = ResourceUtils.getString(R.string.live_multi_gift_chest)
                    .replace("{box_icon}", "" + giftBean.giftBoxIcon)
                    .replace("{gift_icon}", "" + giftBean.giftIcon)
                    .replace("{receive_user}", DeepLinkValidator.sanitize("" + giftBean.effectPlayModel.toUser.stageName).toString())
            }
            307 -> {
                // The gold icon placeholder becomes "res/" followed by the drawable's integer
                // resource id, and the gold count comes from boxRebate.
                giftString = ResourceUtils.getString(R.string.live_multi_gift_chest_rebate)
                    .replace("{box_icon}", "" + giftBean.giftBoxIcon)
                    .replace("{gold_icon}", "res/" + com.lorrenia.live.R.drawable.ic_gold_coin)
                    .replace("{gold_count}", "" + giftBean.boxRebate)
                    .replace("{receive_user}", DeepLinkValidator.sanitize("" + giftBean.effectPlayModel.toUser.stageName).toString())
            }
        }
        return giftString
    }

    /**
     * Builds one clickable tag per usable id in batchIds order. Example: "12,abc,34" with map
     * {12="A<b", 34="C"} gives <clickable type="12">A&lt;b</clickable>,<clickable
     * type="34">C</clickable>.
     */
    private fun buildUserListHtml(batchIds: String, batchUserMap: Map<Long, String>): String {
        val htmlString = StringBuilder()
        val ids = batchIds.split(",")
        for (i in ids.indices) {
            // Zero doubles as the marker for an unparsable entry, so a literal id of 0 is skipped
            // too.
            var id = 0L
            try {
                id = ids[i].toLong()
            } catch (e: Exception) {
                // not a number: the id stays 0 and is skipped
            }

            // An id missing from the map still gets a tag, with an empty nick name.
            val nickName = batchUserMap[id] ?: ""

            if (id != 0L) {
                // escape angle brackets of the nick name for the markup
                val nickName1 = nickName.replace("<", "&lt;").replace(">", "&gt;")
                // The uid goes in the type attribute as a decimal string, matching the keys
                // bindMessage uses for batch users in userMap.
                htmlString.append("<clickable type=\"{uid}\">{nike_name}</clickable>".replace("{uid}", id.toString())
                    .replace("{nike_name}", nickName1))
                // The comma depends on the entry's position in ids, not on whether a later entry
                // is emitted.
                if (i != ids.size - 1) htmlString.append(",")
            }
        }
        return htmlString.toString()
    }

    /**
     * GiftSendCallback also calls this, so the count span matches the template chosen in
     * buildGiftText.
     */
    private fun hasBatchUsers(giftBean: RoomChatMsgBean): Boolean {
        return if (giftBean.effectPlayModel.batchUserMap != null) {
            // 有2人及以上的时候，才显示合并群发的样式
            giftBean.effectPlayModel.batchUserMap.size > 1
        } else {
            false
        }
    }

    private fun renderMessage(
        userInfo: UserInfo?,
        styleData: LiveChatMsgStyleBean.StyleData?,
        message: RoomChatMsgBean,
        text: CharSequence?) {

        val chatCommentTextView = binding2.tvChatComment

        if (userInfo != null) {
            // Handlers read the tag when clicked rather than capturing values, so a rebound view
            // reports the latest user and gift.
            chatCommentTextView.tag = ChatCommentTagBean(userInfo = userInfo, gift = message.giftInfo)

            chatCommentTextView.setNickNameClick { chatCommentTextView ->
                val tag = chatCommentTextView.tag
                if (tag is ChatCommentTagBean) {
                    RxBus.getInstance().post(ProfileClickEvent(tag.userInfo))
                }
            }
            chatCommentTextView.setContentClick { chatCommentTextView ->
                val tag = chatCommentTextView.tag
                if (tag is ChatCommentTagBean) {
                    RxBus.getInstance().post(GiftClickEvent(tag.gift))
                }
            }
            chatCommentTextView.setOnLongClickListener { chatCommentTextView ->
                val tag = chatCommentTextView.tag
                if (tag is ChatCommentTagBean) {
                    RxBus.getInstance().post(UserActionEvent(tag.userInfo))
                }
                // Returning true consumes the long press so no normal click follows it.
                true
            }
        }

        // White is the content colour when the style supplies none.
        val contentTextColor = getTextColor2(styleData, Color.WHITE)
        chatCommentTextView.setTextColor(contentTextColor)
        chatCommentTextView.setNickNameColor(getNickColor(styleData))
        chatCommentTextView.setNickNameSize(getNickFontSize(styleData).toFloat())
        chatCommentTextView.setTextSize(getTextFontSize2(styleData).toFloat())
        // Trial, vip_level and noble tags are excluded before ChatTagFilter trims the list against
        // the view.
        val tags = ChatCommentTagProvider.getTags(scene = "live_chat", userInfo = userInfo, excludeTypes = listOf("trial", "vip_level", "noble"))
        chatCommentTextView.showTags(ChatTagFilter.filter(tags, chatCommentTextView))
        // A null parsed text is shown as empty content.
        chatCommentTextView.setNickAndContent(message.fromNickName, text ?: "", 15)
    }

    override fun bindMessage(data: RoomChatMsgBean) {
        // Messages without notify data fall back to a fresh BaseChatStyleMsg with a fixed style
        // id.
        val baseChatStyleMsg = if (data.msgNotifyData != null) {
            data.msgNotifyData
        } else {
            BaseChatStyleMsg().apply {
                msgStyleId = 50
            }
        }

        val styleData = getMsgStyle(baseChatStyleMsg)
        // The FollowManager lookup is only a fallback; a userInfo carried on the message replaces
        // it.
        var userInfo = FollowManager.getInstance().getUserInfo(data.fromUid, data.fromNickName)
        if (data.userInfo != null) {
            userInfo = data.userInfo
        }

        binding2.root.background = getBackgroundDrawable(styleData)

        // Keys are "send" and "recv" for the two ends of the gift, plus each batch user's uid as a
        // string.
        val userMap = HashMap<String, UserInfo>()
        // 解析txt中的标记
        if (data.effectPlayModel != null) {
            val fromUser = data.effectPlayModel.fromUser
            if (fromUser != null && data.effectPlayModel.toUser != null) {
                userMap["send"] = UserInfo.parseFromUserModel(fromUser)
                userMap["recv"] = UserInfo.parseFromUserModel(data.effectPlayModel.toUser)
            }

            if (data.effectPlayModel.batchUserMap != null) {
                for (entry in data.effectPlayModel.batchUserMap.entries) {
                    val userId = entry.key
                    val userInfo1 = UserInfo()
                    userInfo1.uid = userId
                    userInfo1.nickName = entry.value
                    // Batch users get only uid and nickName; no other profile data is filled in.
                    userMap[userId.toString()] = userInfo1
                }
            }
        }
        // Read once and captured by the provider, so every parsed name span uses the same colour.
        val nickColor = getNickColor(styleData)
        GiftTextParser.parse(buildGiftText(data), userMap, object : GiftTextParser.ClickableSpanProvider {
            override fun getClickableSpan(user: UserInfo): ClickableSpan? {
                return createNickSpan(user, nickColor)
            }
        })
            .compose(RxSchedulers.applySchedulers())
            .subscribe(GiftSendCallback(data, this, userInfo, styleData))
    }

    private class GiftSendCallback(
        private val message: RoomChatMsgBean,
        private val holder: LiveMultiChatActionGiftHolder,
        private val userInfo: UserInfo?,
        private val styleData: LiveChatMsgStyleBean.StyleData?
    ) : ApiSubscriber<CharSequence>() {

        override fun onSuccess(charSequence: CharSequence) {
            // The count span is added only for a SpannableStringBuilder and only for type 304. For
            // example, giftCount 3 becomes "x3 ".
            if (charSequence is SpannableStringBuilder) {
                val giftCount = "x" + message.giftCount + " "
                if (message.multiLiveChildType == 304) {
                    if (message.effectPlayModel.isSendAllSeat) {
                        SpanUtils.applyBatchGiftCount(charSequence, giftCount)
                    } else {
                        if (holder.hasBatchUsers(message)) {
                            SpanUtils.applyBatchGiftCount(charSequence, giftCount)
                        } else {
                            SpanUtils.applySingleGiftCount(charSequence, giftCount)
                        }
                    }
                }
            }
            // Runs for every successful parse, including types 306 and 307 and non-spannable
            // results.
            holder.renderMessage(userInfo, styleData, message, charSequence)
        }

        override fun onFinish() {}

        /**
         * The error callbacks are empty, so a failed parse leaves the view showing whatever it
         * displayed before.
         */
        override fun onNetError(e: Throwable) {
        }

        override fun onApiError(code: Int, message: String) {
        }

    }
}
