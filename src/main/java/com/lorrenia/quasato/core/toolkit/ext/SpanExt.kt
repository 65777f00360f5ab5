package com.lorrenia.quasato.core.toolkit.ext

import android.text.SpannableStringBuilder
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** Colours the first [target] in this text with the colour resource [colorRes]. */
fun SpannableStringBuilder.applyColorSpan(target: String, colorRes: Int): SpannableStringBuilder =
    NumberFormatUtils.setColorSpan(this, target, colorRes)

/** This text with its HTML links (`<a href="url">label</a>`) made into URL spans on their labels. */
fun String.parseLinks(): CharSequence =
    androidx.core.text.HtmlCompat.fromHtml(this, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY)

/** A name in a chat line's markup (richtext.GiftTextParser), made clickable as the line's "user". */
fun String.highlight(): String = "<clickable type=\"user\">$this</clickable>"

/** This text with [placeholder] replaced by [replacement], coloured [color] (a colour value) and bold when [bold]. */
fun String.replaceHighlighted(placeholder: String, replacement: String, color: Int, bold: Boolean): CharSequence {
    val start = indexOf(placeholder)
    if (start < 0) return this
    val text = SpannableStringBuilder(this).replace(start, start + placeholder.length, replacement)
    val end = start + replacement.length
    text.setSpan(android.text.style.ForegroundColorSpan(color), start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (bold) text.setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return text
}

/** [applyColorSpan] under the name the join-family chat row calls; an empty [target] colours nothing. */
fun SpannableStringBuilder.setTextColorSpan(target: String?, colorRes: Int): SpannableStringBuilder =
    NumberFormatUtils.setTextColorSpan(this, target, colorRes)
