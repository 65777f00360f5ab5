/*
 * Renders system notification rows in a live-room chat list and handles taps on their action
 * button. bindMessage styles the bubble, then takes one of two paths. A ChatMessageNotifyMsg
 * supplies the text and an optional button. Otherwise the text is built as a spannable from a
 * template, with placeholders swapped for names, counts and icons for action types 501 and 308,
 * and raw chat content for anything else. The click listener registered in init reads the jumpInfo
 * field that bindMessage stores, so a tap acts on whatever jump data this holder last received.
 */
package com.lorrenia.livelib.room.holder

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View

import webpage.OpenDeeplinkEvent

import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.ChatMessageNotifyMsg
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable

import follow.FollowManager

import pq0.ViewDecorator

import bus.AppEventBus

import databinding.ItemChatMessageNotifyBinding as ItemLiveChatNotifyBinding

import event.GuideClickEvent
import liveevent.LiveChatRefreshEvent
import event.ProfileClickEvent

import router.DeepLinkRouter

import span.ImageSpan2

class LiveChatMessageNotifyHolder(viewBinding: ItemLiveChatNotifyBinding) : BaseLiveChatHolder<ItemLiveChatNotifyBinding>(viewBinding) {

    /**
     * Shared between bindMessage and the enter button's listener. It is assigned only in the
     * ChatMessageNotifyMsg branch, so other branches keep any earlier value.
     */
    private var jumpInfo: ChatMessageNotifyMsg.JumpInfo? = null

    init {
        // Runs once per holder at construction rather than on every bind.
        viewBinding.liveRoomChatSysContent.apply {
            ViewDecorator.decorate(this)
        }
        viewBinding.enter.setOnClickListener {
            // Types 1 and 3 both post GuideClickEvent, with different codes, and type 2 asks for a
            // chat refresh. Any other type, including a null jumpInfo, falls through to deeplink
            // handling.
            when (jumpInfo?.type) {
                1 -> AppEventBus.getInstance().post(GuideClickEvent(404))
                2 -> AppEventBus.getInstance().post(LiveChatRefreshEvent())
                3 -> AppEventBus.getInstance().post(GuideClickEvent(405))
                else -> {
                    // Without a deeplink the tap does nothing.
                    val jump = jumpInfo?.deeplink ?: return@setOnClickListener
                    // Deeplinks that DeepLinkValidator classifies as events go onto the event bus
                    // for another handler. All others are opened directly through the router with
                    // the row's context.
                    if (DeepLinkValidator.isEventDeeplink(jump)) {
                        AppEventBus.getInstance().post(OpenDeeplinkEvent(jump))
                    } else {
                        DeepLinkRouter.open(itemView.context, jump)
                    }
                }
            }
        }
    }

    override fun bindMessage(data: RoomChatMsgBean) {

        // A missing msgNotifyData is replaced by a default BaseChatStyleMsg with style id 20, so
        // getMsgStyle always receives a message.
        val chatBubbleStyle = (data.msgNotifyData ?: BaseChatStyleMsg().apply { msgStyleId = 20 }).let { getMsgStyle(it) }

        binding.liveRoomChatSysContainer.background = getBackgroundDrawable(chatBubbleStyle)

        binding.liveRoomChatSysContent.textSize = getTextFontSize2(chatBubbleStyle).toFloat()
        binding.liveRoomChatSysContent.setTextColor(getTextColor2(chatBubbleStyle, ResourceUtils.getColor(R.color.live_chat_notify_text)))
        // This resource replaces the style background assigned above, and the 501 branch replaces
        // it once more.
        binding.liveRoomChatSysContainer.setBackgroundResource(R.drawable.bg_live_chat_notify)

        val jumpInfo = data.msgNotifyData
        // The is check already rules out null, so jumpInfo is smart-cast to ChatMessageNotifyMsg
        // inside.
        if (jumpInfo !=null && jumpInfo is ChatMessageNotifyMsg){
            this.jumpInfo =jumpInfo.jumpInfo
            // The button is shown only when jump info exists and its text is non-empty. Null or ""
            // text hides it.
            binding.enter.visibility = if (this.jumpInfo!=null && !TextUtils.isEmpty(jumpInfo.jumpInfo?.text)) View.VISIBLE else View.GONE
            binding.enter.text = jumpInfo.jumpInfo?.text
            binding.liveRoomChatSysContent.text = jumpInfo.msgBody?.msgContent
        } else {
            when (data.chatActionType) {
                501 -> {
                    // Without a user the method returns before any content text is set for this
                    // bind.
                    val userInfo = data.userInfo?: return
                    val luckyResultModel = data.luckyResultModel
                    var msg = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.live_lucky_gift_win_tip)

                    val sb = SpannableStringBuilder(msg)
                    var spanStart: Int
                    var spanEnd: Int

                    msg = "{username}"
                    // Each placeholder is found with indexOf on the current builder after earlier
                    // replacements, so offsets already account for shifted text. For example,
                    // replacing the 10-character "{username}" with "Ann" moves every later
                    // placeholder 7 characters left.
                    spanStart = sb.indexOf(msg)
                    spanEnd = spanStart + msg.length
                    val userName = userInfo.nickName ?: ""
                    sb.replace(spanStart, spanEnd, userName)
                    val uid: Long? = data.userInfo.uid


                    val nickName: String? = data.userInfo.nickName
                    // The click span covers exactly the inserted name. An empty nickname gives a
                    // zero-length range.
                    sb.setSpan(UserNameClickSpan(uid, nickName), spanStart, spanStart + userName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    NumberFormatUtils.applyColorSpan(sb, spanStart, spanStart + userName.length, com.lorrenia.quasato.onlinelib.R.color.chat_user_name)

                    msg = "{gift_icon}"
                    spanStart = sb.indexOf(msg)

                    // The gift placeholder text is not replaced. The drawable span is laid over
                    // its characters so the icon draws in their place, sized to 20dp square.
                    val drawable = EmojiSpanDrawable(binding.liveRoomChatSysContent, luckyResultModel.giftIcon ?: "")
                    val iconWidth: Int = dpToPx(20)
                    val iconHeight: Int = dpToPx(20)
                    drawable.setSize(iconWidth, iconHeight)
                    sb.setSpan(drawable, spanStart, spanStart + msg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    msg = "{num}"
                    spanStart = sb.indexOf(msg)
                    // A count of 3 becomes "X3", and a null count becomes "X0". spanEnd is taken
                    // from the replacement's length, not the placeholder's, so the colour covers
                    // the new text.
                    val giftNum = "X" + java.lang.String.valueOf(luckyResultModel.giftCount ?: 0L)
                    spanEnd = spanStart + giftNum.length
                    sb.replace(spanStart, spanStart + msg.length, giftNum)
                    var color: Int = ResourceUtils.getColor(R.color.lucky_gift_count)
                    sb.setSpan(ForegroundColorSpan(color), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    msg = "{return_times}"
                    spanStart = sb.indexOf(msg)
                    // A null prizeTimes shows as "0". The replacement and colour follow the same
                    // pattern as the gift count.
                    val returnTimes = java.lang.String.valueOf(luckyResultModel.prizeTimes ?: 0L)
                    spanEnd = spanStart + returnTimes.length
                    sb.replace(spanStart, spanStart + msg.length, returnTimes)
                    color = ResourceUtils.getColor(com.lorrenia.quasato.onlinelib.R.color.lucky_gift_prize)
                    sb.setSpan(ForegroundColorSpan(color), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


                    msg = "{Coins}"
                    spanStart = sb.indexOf(msg)
                    val coins: String = luckyResultModel.prizeGold.toString()
                    spanEnd = spanStart + coins.length
                    sb.replace(spanStart, spanStart + msg.length, coins)
                    color = ResourceUtils.getColor(com.lorrenia.quasato.onlinelib.R.color.lucky_gift_prize)
                    var span: CharacterStyle = ForegroundColorSpan(color)
                    sb.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    msg = "{coin_icon}"
                    spanStart = sb.indexOf(msg)
                    // Without an application the coins color span is set on the icon placeholder instead
                    if (AppContextHolder.getApplication() != null) {
                        span = ImageSpan2(AppContextHolder.getApplication(), com.lorrenia.quasato.onlinelib.R.drawable.ic_lucky_gift_coin)
                    }
                    // The span is set over the placeholder's own characters, and the existing
                    // {coin_icon} text stays underneath it.
                    sb.setSpan(span, spanStart, spanStart + msg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    binding.liveRoomChatSysContent.text = sb
                    // Lucky-gift wins use their own bubble background, overriding the generic
                    // notify background set earlier.
                    binding.liveRoomChatSysContainer.setBackgroundResource(com.lorrenia.quasato.onlinelib.R.drawable.bg_lucky_gift_chat)
                }
                // Reward messages take their template from rewardContent, with {user_name} and
                // {num} replaced and the coin icons optional.
                308 -> {
                    val gift = data.rewardContent
                    val content = SpannableStringBuilder(gift)
                    var msg = "{user_name}"
                    var spanStart = content.indexOf(msg)
                    var spanEnd = spanStart + msg.length
                    val userName = data.userInfo.nickName ?: ""
                    content.replace(spanStart, spanEnd, userName)
                    content.setSpan(UserNameClickSpan(data.userInfo.uid, data.userInfo.nickName), spanStart, spanStart + userName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    msg = "{num}"
                    spanStart = content.indexOf(msg)

                    // An amount of 50 becomes "50", bolded and coloured over its own two
                    // characters rather than the five of "{num}".
                    val giftNum = data.rewardAmount.toString()
                    spanEnd = spanStart + giftNum.length
                    content.replace(spanStart, spanStart + msg.length, giftNum)
                    content.setSpan(StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val color: Int = ResourceUtils.getColor(com.lorrenia.quasato.onlinelib.R.color.reward_amount)
                    content.setSpan(ForegroundColorSpan(color), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    msg = "{gold_icon}"
                    spanStart = content.indexOf(msg)
                    // Icon placeholders may be absent, so a span is added only when indexOf finds
                    // one. Otherwise the text is left as is.
                    if (spanStart >= 0) {
                        content.setSpan(createIconSpan(com.lorrenia.quasato.shared.view.R.drawable.ic_gold_coin), spanStart, spanStart + msg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    msg = "{silver_icon}"
                    spanStart = content.indexOf(msg)
                    if (spanStart >= 0) {
                        content.setSpan(createIconSpan(com.lorrenia.quasato.shared.view.R.drawable.ic_silver_coin), spanStart, spanStart + msg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    }
                    binding.liveRoomChatSysContent.text = content
                }
                else -> {
                    // Only this fallback hides the button. The 501 and 308 branches leave its
                    // visibility as it was.
                    binding.enter.visibility = View.GONE
                    binding.liveRoomChatSysContent.text = data.chatContent
                }
            }
        }
    }


    /**
     * Loads the drawable, fixes its bounds to a 20dp square so it lines up with the text, and
     * wraps it in an ImageSpan2 that callers lay over a placeholder.
     */
    private fun createIconSpan(drawableResId: Int): ImageSpan {
        val drawable: Drawable = ResourceUtils.getDrawable(drawableResId)
        val size = DensityUtils.dp2px(20f)
        drawable.setBounds(0, 0, size, size)
        return ImageSpan2(drawable, -1)
    }


    /**
     * Holds the uid and nickname captured at bind time. On click it asks FollowManager for a
     * matching user and posts ProfileClickEvent only when one is found, so an unknown user makes
     * the tap a no-op.
     */
    private class UserNameClickSpan(private val uid: Long?, private val nickName: String?) : ClickableSpan() {
        override fun onClick(widget: View) {
            val userInfo = FollowManager.getInstance().findUserInfo(uid, nickName)
            if (userInfo != null) {
                AppEventBus.getInstance().post(ProfileClickEvent(userInfo))
            }
        }

        /**
         * Runs after the default link styling so the link colour and the removed underline take
         * effect instead.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.chat_user_link)
            ds.isUnderlineText = false
        }
    }

    companion object

}
