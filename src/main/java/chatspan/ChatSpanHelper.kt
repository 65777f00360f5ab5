package chatspan

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory

/** The live chat's text helpers: a message's content with its mentions, and a user's name made clickable in a line. */
object ChatSpanHelper {

    /** The content with its mention tags (`<at uid=...>name</at>`) shown as their names. */
    @JvmStatic
    fun toSpanText(content: String?): CharSequence = HashtagSpanFactory.parseContent(content, App.getAppContext())

    /** [content] with the first [name] from [start] on clickable ([span]), in [colorRes] at [textSizeSp]. */
    @JvmStatic
    fun buildNameSpan(content: String?, name: String?, start: Int, textSizeSp: Int, span: ClickableSpan, colorRes: Int): SpannableStringBuilder =
        applyNameSpan(SpannableStringBuilder(content.orEmpty()), name, start, textSizeSp, span, colorRes)

    @JvmStatic
    fun applyNameSpan(text: SpannableStringBuilder, name: String?, start: Int, textSizeSp: Int, span: ClickableSpan, colorRes: Int): SpannableStringBuilder {
        if (name.isNullOrEmpty()) return text
        val index = text.indexOf(name, start.coerceAtLeast(0))
        if (index < 0) return text
        val end = index + name.length
        text.setSpan(span, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(ResourceUtils.getColor(colorRes)), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (textSizeSp > 0) text.setSpan(AbsoluteSizeSpan(textSizeSp, true), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
