/*
 * Renders a chat row for a game notify message: GameCommonNotifyHelper builds the text, with this
 * holder supplying user tags, and the result is prefixed with an optional system icon span. The
 * row then gets a base text colour, a background taken from the message's colour list or a default
 * drawable, and an optional action button. If the built content is null or empty, the whole row is
 * hidden. Show events are reported only once per message because flags stored on the bean stop a
 * rebind of the same message from reporting again.
 */
package com.lorrenia.livelib.room.holder

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ReplacementSpan
import android.view.View
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.CollectionUtils as CollectionExt
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import deeplink.DeepLinkRouter
import gamecommon.GameCommonNotifyHelper
import gamecommon.UserTagProvider
import databinding.ItemChatGameNotifyBinding as GameCommonNotifyBinding
import android.text.method.LinkMovementMethod as ClickableMovementMethod
import span.ImageSpan2
import taillights.LiveStatusRenderer
import chattag.ChatCommentTagProvider

class LiveGameCommonNotifyHolder(vBinding: GameCommonNotifyBinding) :
    BaseLiveChatHolder<GameCommonNotifyBinding>(vBinding), UserTagProvider {

    // Builds a one-character span showing the system icon, loaded from the url or a default drawable
    private fun buildIconSpan(tv: TextView, imageUrl: String?): SpannableString {
        val ssb = SpannableString(" ")
        val iconSize = ResourceUtils.getDimensionPixelSize(R.dimen.chat_sys_icon_size)
        // A null or empty url uses the local default drawable, which needs explicit bounds because
        // a resource drawable starts with zero bounds and would draw nothing.
        val span: ReplacementSpan = if (imageUrl.isNullOrEmpty()) {
            val placeHolder = ResourceUtils.getDrawable(R.drawable.ic_sys_notice_default)
            placeHolder.setBounds(0, 0, iconSize, iconSize)

            ImageSpan2(placeHolder)
        } else {
            // A remote icon is loaded into the span with a placeholder shown meanwhile, and it
            // gets the same square size as the default icon.
            EmojiSpanDrawable(tv, imageUrl).apply {
                setRequestOptions(RequestOptions.placeholderOf(R.drawable.sys_icon_placeholder))
                setSize(iconSize, iconSize)
            }
        }
        // The span replaces the single space at indices 0 to 1, and exclusive flags keep text
        // appended around it from joining the span.
        ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    private fun onCustomNoticeClick(bean: RoomChatMsgBean, view: TextView) {
        // The link opens only when it is non-empty, but the click event is tracked in every case,
        // with the source, or an empty string, as its type.
        bean.gameCommonNotify?.button?.deeplink?.takeIf { it.isNotEmpty() }?.let { deeplink ->
            DeepLinkRouter.open(view.context, deeplink)
        }

        AnalyticsTracker2.track(
            "voice_voiceroom_customnotice_click",
            AnalyticsTracker2.EventBuilder().put("type", bean.gameCommonNotify?.source.orEmpty()).put("scene", "live")
        )
    }

    private fun reportGamePositionShow(url: String?) {
        // A null url sends no event, and the url itself is reported as game_name.
        if (url == null) return
        AnalyticsTracker2.track(
            "common_game_position_show",
            AnalyticsTracker2.EventBuilder().apply {
                put("source_page", "live_public_screen")
                put("game_name", url)
            }
        )
    }

    /**
     * Both tag methods return the same list for the live_chat scene, leaving out five tag types.
     */
    override fun getTags(userInfo: UserInfo): MutableList<LiveStatusRenderer> {
        return ChatCommentTagProvider.buildTags("live_chat", userInfo, excludeTypes = listOf("trial", "live_identity", "vip_level", "noble", "star_level"))
    }

    override fun getSimpleTags(userInfo: UserInfo): MutableList<LiveStatusRenderer> {
        return ChatCommentTagProvider.buildTags("live_chat", userInfo, excludeTypes = listOf("trial", "live_identity", "vip_level", "noble", "star_level"))
    }

    override fun bindMessage(data: RoomChatMsgBean) {
        // The user name limit is set before buildContent runs so the helper can apply it while
        // building the text.
        data.gameCommonNotify.maxUserNameLength = 15
        GameCommonNotifyHelper.buildContent(binding.tvGameCommonNotify, data.gameCommonNotify, this@LiveGameCommonNotifyHolder)
            ?.takeIf { it.isNotEmpty() }
            ?.let { content ->
                binding.root.visibility = View.VISIBLE

                val finalContent = SpannableStringBuilder()
                // A null flag counts as false, so the icon is shown unless the message disables it
                // explicitly.
                val disableSysIcon = data.gameCommonNotify.disableSysIcon == true
                if (!disableSysIcon) {
                    // A null sysIcon becomes an empty string, which buildIconSpan treats as
                    // missing, so it falls back to the default drawable.
                    finalContent.append(buildIconSpan(binding.tvGameCommonNotify, data.gameCommonNotify?.sysIcon.orEmpty()))
                    finalContent.append(" ")
                }
                finalContent.append(content)
                binding.tvGameCommonNotify.text = finalContent

                binding.tvGameCommonNotify.setTextColor(ColorUtils.parseColor(data.gameCommonNotify?.baseTextColor, -0x1))
                // A link movement method is required for clickable spans inside the content to
                // react to taps.
                binding.tvGameCommonNotify.movementMethod = ClickableMovementMethod()

                // An empty colour list gives the default background, and otherwise the helper
                // builds one, also receiving the default drawable.
                binding.bgContainer.background = if (CollectionExt.isEmpty(data.gameCommonNotify?.bgColorList)) {
                    ResourceUtils.getDrawable(com.lorrenia.livelib.R.drawable.bg_game_common_notify)
                } else {
                    GameCommonNotifyHelper.buildBackground(data.gameCommonNotify?.bgColorList, com.lorrenia.livelib.R.drawable.bg_game_common_notify, true)
                }

                // Both branches set visibility so a reused row does not keep the button state of
                // the previous message.
                if (data.gameCommonNotify?.button?.btnText.isNullOrEmpty()) {
                    binding.tvBtn.visibility = View.GONE
                } else {
                    binding.tvBtn.visibility = View.VISIBLE
                    binding.tvBtn.text = data.gameCommonNotify?.button?.btnText
                    binding.tvBtn.setTextColor(ColorUtils.parseColorSafe(data.gameCommonNotify?.button?.btnTextColor))
                    binding.tvBtn.background = GameCommonNotifyHelper.buildButtonBackground(data.gameCommonNotify?.button?.btnBgColorList)

                    // The listener is set again on every bind so that it captures the message
                    // currently shown.
                    binding.tvBtn.setOnDebouncedClick {
                        onCustomNoticeClick(data, binding.tvBtn)
                    }
                }

                // The flag is set before tracking, so later binds of this bean skip the event.
                if (!data.logCustomNoticeShow) {
                    data.logCustomNoticeShow = true
                    AnalyticsTracker2.track(
                        "social_app_customnotice_show",
                        AnalyticsTracker2.EventBuilder().put("type", data.gameCommonNotify?.source.orEmpty()).put("scene", "live")
                    )
                }

                // Only items with a non-null deeplink that passes DeepLinkValidator are reported.
                // For example, three items where one has a null link give two events.
                if (!data.logShow) {
                    data.logShow = true
                    data.gameCommonNotify?.list?.filter {
                        val deeplink = it.deeplink
                        deeplink != null && DeepLinkValidator.isValid(deeplink)
                    }?.forEach {
                        reportGamePositionShow(it.deeplink)
                    }
                }
            } ?: run {
            // Reached when buildContent returns null or empty text, so the row collapses.
            binding.root.visibility = View.GONE
        }
    }
}
