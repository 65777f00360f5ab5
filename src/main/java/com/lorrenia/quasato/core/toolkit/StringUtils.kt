package com.lorrenia.quasato.core.toolkit

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import java.util.Locale

object StringUtils {
    /** [text] with its ASCII digits and letters in their full-width forms ("12" becomes "１２"). */
    @JvmStatic
    fun toFullWidth(text: String): String =
        text.map { if (it in '!'..'~') it + 0xFEE0 else it }.joinToString("")

    /** [NumberFormatUtils.highlightKeyword] under the name the search's user rows call. */
    @JvmStatic
    fun highlight(text: CharSequence?, keyword: String?, colorRes: Int, bold: Boolean) = NumberFormatUtils.highlightKeyword(text, keyword, colorRes, bold)

    @JvmStatic
    fun highlightKeyword(text: CharSequence?, keyword: String?, colorRes: Int, bold: Boolean) = NumberFormatUtils.highlightKeyword(text, keyword, colorRes, bold)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    /** Whether [text] is an e-mail address. */
    @JvmStatic
    fun isEmail(text: CharSequence?): Boolean = text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches()

    /** The colour [color] names ("#RRGGBB"), or [default] when it is empty or no colour. */
    @JvmStatic
    fun parseColor(color: String?, default: Int): Int =
        if (color.isNullOrEmpty()) default else try {
            android.graphics.Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            default
        }

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    /** The text without leading and trailing blanks; no text gives "". */
    @JvmStatic
    fun clean(text: String?): String = text?.trim() ?: ""

    /** Null, empty or only white space. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    /** [formatNum] of a count given as text (not a number: 0). */
    @JvmStatic
    fun formatNumber(num: String?): String = formatNum(num?.toLongOrNull() ?: 0L)

    /** A count for display: 999, 1.2K, 3.4M, 5.6B (one decimal, dropped when it is 0). */
    @JvmStatic
    fun formatNum(num: Long): String {
        val abs = Math.abs(num)
        val (value, unit) = when {
            abs >= 1_000_000_000L -> num / 1_000_000_000.0 to "B"
            abs >= 1_000_000L -> num / 1_000_000.0 to "M"
            abs >= 1_000L -> num / 1_000.0 to "K"
            else -> return num.toString()
        }
        val text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10)
        return text.removeSuffix(".0") + unit
    }

    @JvmStatic
    fun formatCount(num: Number): String = formatNum(num.toLong())

    /** A date written "yyyy-MM-dd" (a birthday); null for a text that is none. */
    @JvmStatic
    fun parseDate(text: String?): java.util.Date? = try {
        text?.let { java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(it) }
    } catch (e: java.text.ParseException) {
        null
    }

    /** The url with key=value added to its query ("?" or "&" as the url needs); a null value adds nothing. */
    @JvmStatic
    fun appenParamsToUrl(url: String, key: String, value: String?): String {
        if (value == null) return url
        val separator = if (url.contains('?')) (if (url.endsWith('?') || url.endsWith('&')) "" else "&") else "?"
        return url + separator + key + "=" + java.net.URLEncoder.encode(value, "UTF-8")
    }

    /** [text] with the first [word] in it set in the typeface [style] (Typeface.BOLD, ...). */
    @JvmStatic
    fun makeBold(text: CharSequence, word: String?, style: Int): android.text.SpannableString =
        spanWord(text, word, android.text.style.StyleSpan(style))

    /** [text] with the first [word] in it coloured with the colour resource [colorRes]. */
    @JvmStatic
    fun colorize(text: CharSequence, word: String?, colorRes: Int): android.text.SpannableString =
        spanWord(text, word, android.text.style.ForegroundColorSpan(ResourceUtils.getColor(colorRes)))

    private fun spanWord(text: CharSequence, word: String?, span: Any): android.text.SpannableString {
        val spannable = android.text.SpannableString(text)
        val at = if (word.isNullOrEmpty()) -1 else text.indexOf(word)
        if (at >= 0) spannable.setSpan(span, at, at + word!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /** Puts [span] over [start]..[end] (end exclusive) of [text]; nothing when there is no text. */
    @JvmStatic
    fun setSpan(text: Spannable?, start: Int, end: Int, span: Any) {
        text?.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Puts [span] over the first [word] found in [text] from [start]; no span when it is absent. */
    fun replaceWordToSpanTextWithClick(text: CharSequence, word: String?, start: Int, span: Any?): SpannableStringBuilder =
        replaceWordToSpanTextWithColor(SpannableStringBuilder(text), word, word, start, -1, span, 0)

    /**
     * Finds [word] in [text] between [start] and [end] (-1: to the end), puts [replacement] in its
     * place, colours it with [colorRes] (0: no colour) and puts [span] over it.
     */
    fun replaceWordToSpanTextWithColor(
        text: SpannableStringBuilder, word: String?, replacement: String?, start: Int, end: Int,
        span: Any?, colorRes: Int
    ): SpannableStringBuilder {
        if (word.isNullOrEmpty()) return text
        val to = if (end < 0 || end > text.length) text.length else end
        val at = text.substring(0, to).indexOf(word, start.coerceAtLeast(0))
        if (at < 0) return text
        val shown = replacement ?: word
        text.replace(at, at + word.length, shown)
        val flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        if (colorRes != 0) NumberFormatUtils.setColorSpan(text, at, at + shown.length, colorRes)
        if (span != null) text.setSpan(span, at, at + shown.length, flags)
        return text
    }

    /** Where [key] first stands in [text], or -1. */
    @JvmStatic
    fun indexOf(text: CharSequence, key: String): Int = text.indexOf(key)

    /** The text's width as a limited input counts it: a character beyond Latin-1 (a CJK one, an emoji) counts 2, others 1. */
    @JvmStatic
    fun charWidth(text: String?): Int {
        if (text == null) return 0
        var width = 0
        var i = 0
        while (i < text.length) {
            val code = text.codePointAt(i)
            width += widthOf(code)
            i += Character.charCount(code)
        }
        return width
    }

    private fun widthOf(codePoint: Int): Int = if (codePoint > 0xFF) 2 else 1

    /** How many chars of [text] fit in [width] ([charWidth]), never splitting a character. */
    @JvmStatic
    fun indexForWidth(text: String, width: Int): Int {
        var used = 0
        var i = 0
        while (i < text.length) {
            val code = text.codePointAt(i)
            used += widthOf(code)
            if (used > width) return i
            i += Character.charCount(code)
        }
        return text.length
    }

    /** The text without halves of characters (a lone surrogate, as a cut can leave). */
    @JvmStatic
    fun filterText(text: String): String {
        val out = StringBuilder(text.length)
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (Character.isHighSurrogate(c) && i + 1 < text.length && Character.isLowSurrogate(text[i + 1])) {
                out.append(c).append(text[i + 1])
                i += 2
                continue
            }
            if (!Character.isSurrogate(c)) out.append(c)
            i++
        }
        return out.toString()
    }

    /** The text without its spaces, tabs and line breaks ("" for null). */
    @JvmStatic
    fun replaceBlank(str: String?): String = str?.replace(Regex("\\s"), "") ?: ""

    /**
     * A birthday as the profile keeps it ("MMdd", or a date whose last four digits are the month
     * and day) as "month.day" without leading zeros: "0307" gives "3.7"; "" when it has none.
     */
    @JvmStatic
    fun formatBirthday(birthday: String?): String {
        val digits = birthday?.filter { it.isDigit() } ?: return ""
        if (digits.length < 4) return ""
        val month = digits.substring(digits.length - 4, digits.length - 2).toInt()
        val day = digits.substring(digits.length - 2).toInt()
        return if (month in 1..12 && day in 1..31) "$month.$day" else ""
    }

    /**
     * A profile entry's month as "yyyy.MM" from a year and month joined by ".", "-" or "/"
     * ("2019.5" gives "2019.05"); other text (a "till now" label) is kept, null gives "".
     */
    @JvmStatic
    fun formatDate(date: String?): String {
        val text = date?.trim() ?: return ""
        val match = Regex("^(\\d{4})[.\\-/](\\d{1,2})").find(text) ?: return text
        return match.groupValues[1] + "." + match.groupValues[2].padStart(2, '0')
    }

    /** The month of [formatDate] as the number yyyyMM in text ("2019.5" gives "201905"); "" when it has none. */
    @JvmStatic
    fun getTimeParam(date: String?): String {
        val formatted = formatDate(date)
        return if (Regex("^\\d{4}\\.\\d{2}$").matches(formatted)) formatted.replace(".", "") else ""
    }

    /** The first four bytes of the text's MD5 digest as a number ("" for null). */
    @JvmStatic
    @Throws(java.security.NoSuchAlgorithmException::class)
    fun digestToInt(text: String?): Int =
        java.nio.ByteBuffer.wrap(java.security.MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray())).int

    /** Whether a contact's name is no person's name: it has no letter (only digits, signs and spaces). */
    @JvmStatic
    fun isIgnoredName(name: String?): Boolean = name == null || name.none { it.isLetter() }
    /** Colours the text from [start] to [end] with [color] (a colour value). */
    @JvmStatic
    fun applyColor(text: SpannableStringBuilder, start: Int, end: Int, color: Int): SpannableStringBuilder =
        applySpan(text, start, end, ForegroundColorSpan(color))

    /** [text] with the part from [start] to [end] coloured with [color] (a colour value). */
    @JvmStatic
    fun applyColorToText(text: String, start: Int, end: Int, color: Int): SpannableStringBuilder =
        applyColor(SpannableStringBuilder(text), start, end, color)

    /** Makes the text from [start] to [end] tappable through [span]; no span leaves it as it is. */
    @JvmStatic
    fun applyClickSpan(text: SpannableStringBuilder, start: Int, end: Int, span: ClickableSpan?): SpannableStringBuilder =
        if (span == null) text else applySpan(text, start, end, span)

    /** Sets the text from [start] to [end] in [style] (a Typeface style: bold, italic, ...). */
    @JvmStatic
    fun applyStyle(text: SpannableStringBuilder, start: Int, end: Int, style: Int): SpannableStringBuilder =
        applySpan(text, start, end, StyleSpan(style))

    /** Sets the text from [start] to [end] at [size] pixels; no size (0 or less) leaves it as it is. */
    @JvmStatic
    fun applySize(text: SpannableStringBuilder, start: Int, end: Int, size: Int): SpannableStringBuilder =
        if (size <= 0) text else applySpan(text, start, end, AbsoluteSizeSpan(size))

    /** A range outside the text (a part that wasn't found) leaves the text as it is. */
    private fun applySpan(text: SpannableStringBuilder, start: Int, end: Int, span: Any): SpannableStringBuilder {
        if (start in 0..end && end <= text.length) text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
