package gamecommon

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import bus.EventBus
import chattag.ChatTagFilter
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.feature.gamecommon.bean.GameCommonNotify
import com.lorrenia.quasato.online.feature.gamecommon.bean.NotifyReplaceInfo
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import deeplink.DeepLinkRouter
import event.OpenProfileEvent

/**
 * A game's common notify in a room's chat: its parts in order (texts, user names, images) as one
 * text, with links on the parts that have one, a user's tail lights where the notify asks for them;
 * and the gradient backgrounds of the notify and its button.
 */
object GameCommonNotifyHelper {

    /** The notify's text, or null when it has no parts. */
    @JvmStatic
    fun buildContent(textView: TextView, notify: GameCommonNotify?, tagProvider: UserTagProvider?): CharSequence? {
        val parts = notify?.list
        if (parts.isNullOrEmpty()) return notify?.codeText
        val ssb = SpannableStringBuilder()
        for (part in parts) {
            when (part.type) {
                NotifyReplaceInfo.TYPE_TEXT -> {
                    val text = part.text ?: part.textMap?.values?.firstOrNull() ?: continue
                    val link = part.deeplink ?: part.url
                    append(ssb, text, part.fontColor, if (link.isNullOrEmpty()) null else LinkSpan { DeepLinkRouter.open(it.context, link) })
                }
                NotifyReplaceInfo.TYPE_USER_NAME -> {
                    val user = part.userInfo ?: continue
                    var name = user.nickName.orEmpty()
                    val max = notify.maxUserNameLength
                    if (max > 0 && name.length > max) name = name.take(max) + "…"
                    append(ssb, name, part.fontColor, if (part.isAnonymous) null else LinkSpan { EventBus.getInstance().post(OpenProfileEvent(user)) })
                    if (part.showTaillight && !part.isAnonymous && tagProvider != null) {
                        ChatTagFilter.filterForView(tagProvider.getTags(user), textView).forEach { ssb.append(it) }
                    }
                }
                NotifyReplaceInfo.TYPE_IMAGE -> {
                    val src = part.src ?: continue
                    val size = (textView.textSize * 1.2f).toInt()
                    val start = ssb.length
                    ssb.append(" ")
                    ssb.setSpan(EmojiSpanDrawable(textView, src).withSize(size, size), start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return ssb
    }

    private fun append(ssb: SpannableStringBuilder, text: String, color: String?, link: ClickableSpan?) {
        val start = ssb.length
        ssb.append(text)
        if (!color.isNullOrEmpty()) {
            ssb.setSpan(ForegroundColorSpan(ColorUtils.parseColor(color, -0x1)), start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (link != null) ssb.setSpan(link, start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** A left-to-right (or top-to-bottom) gradient of the colours with 12dp corners; the default drawable when none parses. */
    @JvmStatic
    fun buildBackground(colors: List<String>?, defaultRes: Int, horizontal: Boolean = true): Drawable? {
        val parsed = parse(colors) ?: return ResourceUtils.getDrawable(defaultRes)
        val orientation = if (horizontal) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM
        return GradientDrawable(orientation, parsed).apply { cornerRadius = ResourceUtils.dpToPx(12).toFloat() }
    }

    /** The button's pill: a left-to-right gradient of its colours, or nothing when none parses. */
    @JvmStatic
    fun buildButtonBackground(colors: List<String>?): Drawable? {
        val parsed = parse(colors) ?: return null
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, parsed).apply { cornerRadius = ResourceUtils.dpToPx(100).toFloat() }
    }

    private fun parse(colors: List<String>?): IntArray? {
        val parsed = colors.orEmpty().mapNotNull { c -> ColorUtils.parseColor(c, 0).takeIf { it != 0 } }
        if (parsed.isEmpty()) return null
        // a gradient needs two colours: one colour is drawn flat
        return if (parsed.size == 1) intArrayOf(parsed[0], parsed[0]) else parsed.toIntArray()
    }

    private class LinkSpan(private val onClick: (View) -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) = onClick.invoke(widget)

        override fun updateDrawState(ds: TextPaint) {
            // keeps the part's own colour, without an underline
        }
    }
}
