/*
 * Turns message HTML into a styled CharSequence: each <a ...>text</a> is cut down to its inner
 * text, and that link's attributes become spans on the text. One regex strips the link tags to
 * build the plain buffer while a matcher walks the original string, and a running offset maps each
 * match position into the buffer. Other markup stays in the text unchanged.
 */
package com.lorrenia.quasato.message.bean.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import com.lorrenia.quasato.core.toolkit.ext.toPx
import java.util.regex.Pattern

object MessageHtmlParser {

    // Strips <a> tags down to their text and styles that text from the tag's attributes.
    fun fromHtml(htmlText: String?): CharSequence {
        if (htmlText == null)
            return ""
        val pattern = Pattern.compile("""<a\s+([^>]*)>([^<]*)</a>""")
        val matcher = pattern.matcher(htmlText)
        val subString = "<a[^>]*>([^<]*)</a>".toRegex().replace(htmlText, "$1")
        val ss = SpannableStringBuilder(subString)
        // Number of characters removed so far, used to map match positions into the stripped text
        var offset = 0
        while (matcher.find()) {
            try {
                // Both groups are required by the pattern, so a match yields both; otherwise the
                // whole input goes through Html.fromHtml instead.
                val attributes = matcher.group(1) ?: return Html.fromHtml(htmlText)
                val text = matcher.group(2) ?: return Html.fromHtml(htmlText)
                // Example: for "Hi <a size='12'>Bob</a>" the match starts at 3 and spans 20
                // characters, so Bob covers 3..6 in the stripped text and offset grows by 17 for
                // the next match.
                val start = matcher.start() - offset
                val end = start + text.length
                offset += matcher.end() - matcher.start() - text.length

                val regexColor = "color='([^']*)'".toRegex()
                val color = (regexColor.find(attributes))?.groupValues?.get(1)

                val regexFontWeight = "font-weight='([^']*)'".toRegex()
                val fontWeight = (regexFontWeight.find(attributes))?.groupValues?.get(1)

                val regexFontStyle = "font-style='([^']*)'".toRegex()
                val fontStyle = (regexFontStyle.find(attributes))?.groupValues?.get(1)

                val regexTextDecoration = "text-decoration='([^']*)'".toRegex()
                val textDecoration = (regexTextDecoration.find(attributes))?.groupValues?.get(1)

                val regexSize = "size='([^']*)'".toRegex()
                val size = (regexSize.find(attributes))?.groupValues?.get(1)?.let {
                    it.toIntOrNull()
                }

                // Color.parseColor throws on an unknown value; the catch then skips the remaining
                // spans of this link only, and later links are still styled.
                if (color != null) {
                    ss.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // A non-numeric size already became null through toIntOrNull and adds no span.
                if (size != null) {
                    ss.setSpan(AbsoluteSizeSpan(size.toPx()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Bold and italic are taken from either font-weight or font-style, ignoring case,
                // and both may apply at once; text-decoration below must match exactly.
                if (fontWeight?.equals("bold", true) == true || fontStyle?.equals("bold", true) == true) {
                    ss.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (fontWeight?.equals("italic", true) == true || fontStyle?.equals("italic", true) == true) {
                    ss.setSpan(StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (textDecoration == "underline") {
                    ss.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (textDecoration == "line-through") {
                    ss.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ss
    }
}
