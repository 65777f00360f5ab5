package richtext

import android.app.AlertDialog
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.lorrenia.quasato.core.toolkit.ScreenUtils

/** Link text of the agreement rows: a coloured clickable part, and the dialog that asks to agree. */
object LinkTextUtils {

    /** [text] with its first [clickText] coloured [color], without underline, calling [onClick] when tapped. */
    @JvmStatic
    fun buildClickableText(text: String, clickText: String, color: Int, onClick: () -> Unit): SpannableString {
        val spannable = SpannableString(text)
        val start = if (clickText.isEmpty()) -1 else text.indexOf(clickText)
        if (start >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = false
                }
            }, start, start + clickText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** The colour a server string such as "#1D9BF0" names; black when it is missing or malformed. */
    @JvmStatic
    fun parseColor(color: String?): Int =
        try {
            if (color.isNullOrEmpty()) Color.BLACK else Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.BLACK
        }

    /** Asks, over the screen in front, to agree to the agreement [title] ([url]); agreeing calls [onAgree]. */
    @JvmStatic
    fun showAgreementDialog(title: String?, url: String?, onAgree: () -> Unit) {
        val activity = ScreenUtils.getTopActivity() ?: return
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(url)
            .setPositiveButton(android.R.string.ok) { _, _ -> onAgree() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
