package com.lorrenia.quasato.core.toolkit

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/** Counts shown short (1.2K, 3.4M), text checks, and text with a keyword in a colour. */
object NumberFormatUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyString(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun trim(text: String?): String = text?.trim() ?: ""

    @JvmStatic
    fun parseLong(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L

    /** A count as the app shows it: below 1,000 as is, then 1.2K, 3.4M, 5.6B. */
    @JvmStatic
    fun formatCount(count: Number?): String = StringUtils.formatNum(count?.toLong() ?: 0L)

    @JvmStatic
    fun formatNumber(count: Number?): String = formatCount(count)

    /** A number given as text; text that is no number stays as it is. */
    @JvmStatic
    fun formatNumber(count: String?): String = count?.trim()?.toLongOrNull()?.let { formatCount(it) } ?: (count ?: "")

    @JvmStatic
    fun format(count: Number?): String = formatCount(count)

    @JvmStatic
    fun format(count: String?): String = formatNumber(count)

    /**
     * The text with each occurrence of keyword (case ignored) in the colour of colorRes, and bold
     * when bold is set; colorRes 0 keeps the text's colour, and a small value there is a text style
     * (Typeface.BOLD, ...) rather than a colour.
     */
    @JvmStatic
    @JvmOverloads
    fun highlight(text: CharSequence?, keyword: String?, colorRes: Int? = 0, bold: Boolean? = false): CharSequence {
        val source = text ?: ""
        val span = SpannableString(source)
        if (keyword.isNullOrEmpty()) return span
        val color = colorRes?.takeIf { it ushr 24 != 0 }?.let { ResourceUtils.getColor(it) }
        val style = colorRes?.takeIf { it in 1..3 } ?: if (bold == true) Typeface.BOLD else null
        var start = source.toString().indexOf(keyword, ignoreCase = true)
        while (start >= 0) {
            val end = start + keyword.length
            color?.let { span.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            style?.let { span.setSpan(StyleSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            start = source.toString().indexOf(keyword, end, ignoreCase = true)
        }
        return span
    }

    @JvmStatic
    @JvmOverloads
    fun highlightKeyword(text: CharSequence?, keyword: String?, colorRes: Int = 0, bold: Boolean = false): CharSequence =
        highlight(text, keyword, colorRes, bold)
}
