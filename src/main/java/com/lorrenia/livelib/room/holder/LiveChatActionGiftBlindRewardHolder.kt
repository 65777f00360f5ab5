/*
 * Renders the blind-box draw broadcast. It picks the super or normal template, then fills the
 * placeholders in order: {supreme_gift} text, the two usernames as clickable names, image spans
 * over {giftpic} and {coinspic}, the colored {num} gold amount, and a {blind_box} icon. The whole
 * build runs inside runCatching. If any step throws, for example because a placeholder is missing
 * and indexOf gives -1, the view shows "params error" instead. Both outcomes install the same
 * touch listener before setting the text.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ReplacementSpan
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.view.ChatCommentTouchListener
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import databinding.ItemChatBlindRewardBinding as ChatBlindRewardBinding
import span.ImageSpan2

/**
 * 盲盒开奖广播
 */
class LiveChatActionGiftBlindRewardHolder(vBind: ChatBlindRewardBinding) :
    BaseLiveChatActionBoxHolder<ChatBlindRewardBinding>(vBind) {


    @SuppressLint("CheckResult")
    override fun bindMessage(data: RoomChatMsgBean?) {
        val chatBinding = binding
        if (data == null) return
        // When the message has no style data, style id 50 is used, so the background and nickname
        // color still resolve.
        val msgNotifyData = data.msgNotifyData ?: BaseChatStyleMsg().apply { msgStyleId = 50 }
        val data1 = getMsgStyle(msgNotifyData)
        chatBinding.root.background = getBackgroundDrawable(data1)
        runCatching {
            // runCatching is inline, so this return leaves bindMessage itself. Without a reward
            // model, neither onSuccess nor onFailure runs and the view keeps its old text.
            val giftBlindBoxRewardModel = data.giftBlindBoxRewardModel ?: return
            val text =
                (if (giftBlindBoxRewardModel.isSuperReward) ResourceUtils.getString(SharedR.string.KN) else ResourceUtils.getString(
                    SharedR.string.JN
                )).let { SpannableStringBuilder(it) }
            // Each step looks up its placeholder again after the previous replacement, so offsets
            // stay correct. Spans already set on the SpannableStringBuilder move along when
            // earlier text changes length.
            if (giftBlindBoxRewardModel.isSuperReward) {
                text.apply {
                    val targetStr = "{supreme_gift}"
                    val index = indexOf(targetStr)
                    val supremeGiftS = ResourceUtils.getString(SharedR.string.LN)
                    replace(index, index + targetStr.length, supremeGiftS)
                    NumberFormatUtils.setColorSpan(text, index, index + supremeGiftS.length, R.color.e)
                }
            }

            text.apply {
                val targetStr = "{username}"
                val index = indexOf(targetStr)
                // The name is padded with spaces, and the span covers the padding. For example,
                // "Ann" becomes " Ann ", so the span runs from index to index + 5. A null name
                // renders as " null ".
                val temp = " " + data.toUserName + " "
                replace(index, index + targetStr.length, temp)
                setSpan(
                    NameClickSpan(
                        data.toUid,
                        data.toUserName,
                        getNickColor(data1)
                    ), index, index + temp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

            }


            text.apply {
                val targetStr = "{username2}"
                val index = indexOf(targetStr)
                val temp = " " + data.fromNickName + " "
                replace(index, index + targetStr.length, temp)
                setSpan(
                    NameClickSpan(
                        data.fromUid,
                        data.fromNickName,
                        getNickColor(data1)
                    ), index, index + temp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

            }
            // This placeholder is not replaced. The image span covers its 9 characters and is
            // drawn in their place.
            val gift = "{giftpic}"
            val indexOf = text.indexOf(gift)
            // Declared as var so the coin icon below can reassign it.
            var span: ReplacementSpan = EmojiSpanDrawable(
                chatBinding.chatCommentView,
                giftBlindBoxRewardModel.rewardIcon ?: ""
            ).also { it.setSize(20.dp, 20.dp) }
            text.setSpan(
                span, indexOf, indexOf + gift.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val coins = "{coinspic}"
            val indexOf2 = text.indexOf(coins)
            // Without an application context the previous span is reused
            AppContextHolder.getApplication()?.let {
                span = ImageSpan2(
                    it,
                    R.drawable.G0,
                    DynamicDrawableSpan.ALIGN_CENTER
                )
            }
            text.setSpan(
                span,
                indexOf2,
                indexOf2 + coins.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            text.apply {
                val targetStr = "{num}"
                val index = indexOf(targetStr)
                // String concatenation turns rewardGold into text; for example, 1200 becomes
                // "1200". That run is then colored with R.color.e.
                val temp = "" + giftBlindBoxRewardModel.rewardGold
                replace(index, index + targetStr.length, temp)
                NumberFormatUtils.setColorSpan(text, index, index + temp.length, R.color.e)
            }

            val blindBox = "{blind_box}"
            val indexOf3 = text.indexOf(blindBox)
            text.setSpan(
                EmojiSpanDrawable(chatBinding.chatCommentView, data.rewardIcon ?: "").also {
                    it.setSize(20.dp, 20.dp)
                },
                indexOf3,
                indexOf3 + blindBox.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
            )

            text
        }.onSuccess {
            chatBinding.chatCommentView.setOnTouchListener(ChatCommentTouchListener())
            chatBinding.chatCommentView.text = it
        }.onFailure {
            chatBinding.chatCommentView.setOnTouchListener(ChatCommentTouchListener())
            chatBinding.chatCommentView.text = "params error"
        }

    }


    companion object
}
