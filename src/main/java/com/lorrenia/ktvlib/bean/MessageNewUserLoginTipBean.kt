/*
 * Produces the new-user welcome tip: a formatted resource string into which a welcome phrase is
 * inserted, with that phrase wrapped in a clickable span that draws without an underline. The
 * class also exposes a separate announcement icon prefix as a property.
 */
package com.lorrenia.ktvlib.bean

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.ClickableSpan
import android.view.View
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.onlinelib.R

class MessageNewUserLoginTipBean : MessageBaseBean() {
    override fun getSingleContent(): CharSequence {
        // The same string is both the format argument and the word searched for by
        // replaceWordToSpanTextWithClick. Both calls must get the same value, or the span has no
        // text to mark.
        var welcomeTips = ResourceUtils.getString(R.string.y)
        val result = ResourceUtils.formatString(R.string.x, welcomeTips)
        val clickEable = object : ClickableSpan() {
            // Because super is not called, the ClickableSpan defaults of link color and underline
            // are not applied. Only anti-aliasing is turned on.
            override fun updateDrawState(ds: TextPaint) {
                ds.isAntiAlias = true
                ds.isUnderlineText = false
            }

            override fun onClick(v: View) {
            }

        }
        return StringUtils.replaceWordToSpanTextWithClick(result, welcomeTips, 0, clickEable)
    }

    override fun isSupportSingleLine(): Boolean {
        return true
    }

    /** The announcement mark that leads the tip: an icon and a space. */
    val announcementNormalIconSpan: CharSequence
        get() = SpannableString("  ").apply {
            // The image covers only the first of the two spaces (range 0..1), so the second space
            // stays as a gap before the tip.
            setSpan(ImageSpan(App.INSTANCE, R.drawable.ic_announcement_normal, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
}
