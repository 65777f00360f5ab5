/*
 * Builds the lucky-number gift text that follows a sender's name in a live chat line. One builder
 * is filled in a fixed order (send text, optional gift icon, then each rolled number), and each
 * span covers only the piece just appended.
 */
package chattag

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.online.bean.LuckyNumGiftNotify
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable

/** The live chat's lucky-number gift line. */
object CurrentUserIdProvider {

    /**
     * What follows the sender's name: the send text, the gift's icon and the numbers rolled, the
     * lucky ones bold in the highlight colour; null without a notify.
     */
    @JvmStatic
    fun buildLuckyNumGiftText(view: TextView, notify: LuckyNumGiftNotify?): SpannableStringBuilder? {
        if (notify == null) return null
        val sb = SpannableStringBuilder(ResourceUtils.getString(R.string.live_chat_send_gift)).append(' ')
        // With no icon URL, no icon is shown and the numbers follow the send text directly.
        if (!notify.giftIcon.isNullOrEmpty()) {
            val start = sb.length
            sb.append("[gift_icon]")
            // The placeholder text is drawn over by the 20dp emoji span, so its own characters
            // never show.
            sb.setSpan(EmojiSpanDrawable(view, notify.giftIcon!!).also { it.setSize(20.dp, 20.dp) }, start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(' ')
        }
        notify.rollInfos?.forEach { roll ->
            val start = sb.length
            // A roll with no number shows as 0.
            sb.append((roll.num ?: 0).toString())
            // A null lucky flag counts as not lucky, so that number stays plain.
            if (roll.isLucky == true) {
                sb.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.live_chat_gift_highlight)), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.setSpan(StyleSpan(Typeface.BOLD), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Every number, the last one too, is followed by a space, so the text ends in a space.
            sb.append(' ')
        }
        return sb
    }
}
