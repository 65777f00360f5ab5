/*
 * Base for gift-card chat cells built from a view binding: subclasses create the binding and fill
 * it from a GiftCardModel, while this class wraps it in a Holder and forwards each bind. The model
 * takes its GiftCardMsgEntity from the message payload. Helpers log show and click analytics with
 * the sender ID and card ID, set a rounded colored background, and turn link-styled markup into
 * styled text.
 */
package com.lorrenia.chatlib.chat.component.giftcard

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.GiftCardMsgEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.toPx
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import java.util.regex.Pattern
import androidx.viewbinding.ViewBinding

abstract class ChatGiftCardComponentBase<M : ChatGiftCardComponentBase.GiftCardModel> : BaseCellComponent<ChatGiftCardComponentBase.Holder, M>() {
    override fun getContentBackGround(): Int = 0

    override fun createContentViewHolder(parent: ViewGroup): Holder {
        val binding = createBinding(parent)
        // The binding is kept on the holder so onBindContent can hand the same binding back to
        // onBindBinding.
        return Holder(binding.root, binding)
    }

    override fun onBindContent(holder: Holder, model: M) {
        onBindBinding(holder.binding, model)
    }

    /**
     * The default leaves the cell unfilled; override it to set the views.
     */
    protected open fun onBindBinding(binding: ViewBinding, model: M) {}

    protected abstract fun createBinding(parent: ViewGroup): ViewBinding

    fun sendClickEvent(model: GiftCardMsgEntity) {
        val event = AnalyticsTracker.EventBuilder().apply {
            put("from_uid", model.sendId)
            put("invitecard_id", model.id)
        }
        AnalyticsTracker.logEvent("common_singlechatboxpage_giftcard_click", event)
    }

    fun sendShowEvent(model: GiftCardMsgEntity) {
        val event = AnalyticsTracker.EventBuilder().apply {
            put("from_uid", model.sendId)
            put("invitecard_id", model.id)
        }
        AnalyticsTracker.logEvent("common_singlechatboxpage_giftcard_show", event)
    }

    @Suppress("SameParameterValue")
    fun View.setCornerAndColor(pair: Pair<Float, Int>) {
        val (corner, color) = pair
        // Each call builds a new drawable and replaces the view's background with it.
        val background = GradientDrawable()
        background.cornerRadius = corner
        background.setColor(color)
        this.background = background
    }

    class Holder(root: View,val binding: ViewBinding) : BaseCellComponent.BaseCellHolder(root)

    open class GiftCardModel : MessageModel() {
        var gift: GiftCardMsgEntity? = null
            private set
        var flagged = false

        override fun update(msg: MissiveEntity?) {
            super.update(msg)
            // Unlike the gift model, a payload of another type resets gift to null.
            gift = msg?.f() as? GiftCardMsgEntity
        }
    }

    // Strips <a> tags and applies their inline style attributes as spans on the remaining text
    fun fromHtml(text: String?): CharSequence {
        // A null text gives an empty string.
        if (text == null) return ""
        // Number of characters removed so far, used to map match offsets into the stripped text
        var index = 0
        val matchResult = Pattern.compile("<a\\s+([^>]*)>([^<]*)</a>").matcher(text)
        // Spans are set on the stripped text, where each link is reduced to its inner text, so
        // offsets from the original text must be shifted back by index.
        val spannableString: SpannableStringBuilder = SpannableStringBuilder(text.replace("<a[^>]*>([^<]*)</a>".toRegex(), "$1"))

        while (matchResult.find()) {
            try {
                val attr = matchResult.group(1) ?: return Html.fromHtml(text)
                val content = matchResult.group(2) ?: return Html.fromHtml(text)
                // Example: in "Hi <a color='#FF0000'>Bob</a>!" the match starts at 3 with index 0,
                // so Bob spans 3 to 6 in "Hi Bob!"; the 26-character match minus its 3 content
                // characters then adds 23 to index for later links.
                val start = matchResult.start() - index
                val end = start + content.length
                // index is advanced before any style is parsed, so a failure below still leaves
                // later links placed correctly.
                index += matchResult.end() - matchResult.start() - content.length

                val color = "color='([^']*)'".toRegex().find(attr)?.groupValues?.getOrNull(1)
                val weight = "font-weight='([^']*)'".toRegex().find(attr)?.groupValues?.getOrNull(1)
                val style = "font-style='([^']*)'".toRegex().find(attr)?.groupValues?.getOrNull(1)
                val decoration = "text-decoration='([^']*)'".toRegex().find(attr)?.groupValues?.getOrNull(1)
                // A size that is not an integer is dropped; a valid one is converted with toPx
                // before use.
                val size = "size='([^']*)'".toRegex().find(attr)?.groupValues?.getOrNull(1)?.toIntOrNull()

                if (color != null) {
                    // Color.parseColor throws on a color string it cannot read; the catch below
                    // then skips this link's remaining spans and moves on to the next match.
                    spannableString.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (size != null) {
                    spannableString.setSpan(AbsoluteSizeSpan(size.toPx()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // Bold and italic are accepted in either font-weight or font-style, ignoring case.
                if ("bold".equals(weight, ignoreCase = true) || "bold".equals(style, ignoreCase = true)) {
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if ("italic".equals(weight, ignoreCase = true) || "italic".equals(style, ignoreCase = true)) {
                    spannableString.setSpan(StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Text decoration is compared with exact case.
                if ("underline" == decoration) {
                    spannableString.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if ("line-through" == decoration) {
                    spannableString.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return spannableString
    }
}
