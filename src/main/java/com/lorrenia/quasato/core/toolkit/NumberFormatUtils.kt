package com.lorrenia.quasato.core.toolkit

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import java.util.Locale

/**
 * Counts shown short (1.2K, 3.4M), text checks, and text with a part coloured, styled or made
 * tappable. Colours are colour resources; a target text that does not occur leaves the text plain.
 */
object NumberFormatUtils {

    /** Below 1000 as is, then K, M and B with at most one decimal (1200 -> "1.2K"). */
    @JvmStatic
    fun formatCount(count: Long): String = StringUtils.formatNum(count)

    /** A chart place as shown: the place's number, or "-" when there is none (0 or less). */
    @JvmStatic
    fun formatRank(rank: Int): String = if (rank > 0) rank.toString() else "-"

    @JvmStatic
    fun formatCount(count: Int): String = formatCount(count.toLong())

    /** Text that is not a whole number comes back as it is. */
    @JvmStatic
    fun formatCount(count: String?): String? {
        if (count == null) return null
        return count.trim().toLongOrNull()?.let { formatCount(it) } ?: count
    }

    @JvmStatic
    fun formatCount(count: Number?): String? = count?.let { formatCount(it.toLong()) }

    /** [formatCount] of a whole-number count, as the profile's community rows name it. */
    @JvmStatic
    fun formatIntCount(count: Int?): String? = formatCount(count)

    @JvmStatic
    fun formatNumber(count: Long): String = formatCount(count)

    @JvmStatic
    fun formatNumber(count: Int): String = formatCount(count.toLong())

    @JvmStatic
    fun formatNumber(count: String?): String? = formatCount(count)

    @JvmStatic
    fun formatNumber(count: Number?): String? = formatCount(count)

    @JvmStatic
    fun format(count: Long): String = formatCount(count)

    @JvmStatic
    fun format(count: Int): String = formatCount(count.toLong())

    @JvmStatic
    fun format(count: String?): String? = formatCount(count)

    @JvmStatic
    fun format(count: Number?): String? = formatCount(count)

    /** Counts above 99 show as "99+". */
    @JvmStatic
    fun formatNum99(count: Int): String = if (count > 99) "99+" else count.toString()

    /** A byte count in B, KB, MB or GB with one decimal. */
    @JvmStatic
    fun formatSize(bytes: Long): String {
        val units = arrayOf("", "K", "M", "G")
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) bytes.toString() else String.format(Locale.US, "%.1f%s", value, units[unit])
    }

    @JvmStatic
    fun formatSize(bytes: Float): String = formatSize(bytes.toLong())

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyString(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isBlankText(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun containsSpace(text: CharSequence?): Boolean = text?.any { it.isWhitespace() } == true

    @JvmStatic
    fun trim(text: String?): String = text?.trim() ?: ""

    /** 0 when the text is not a whole number. */
    @JvmStatic
    fun parseLong(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun toInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    /** Where target first stands in text, -1 when it does not. */
    @JvmStatic
    fun indexOf(text: CharSequence?, target: String?): Int {
        if (text == null || target.isNullOrEmpty()) return -1
        return text.toString().indexOf(target)
    }

    /** Text cut to max characters, ending in the ellipsis when it was cut. */
    @JvmStatic
    fun truncate(text: String?, max: Int, ellipsis: String): String {
        if (text == null) return ""
        return if (text.length <= max) text else text.substring(0, max) + ellipsis
    }

    /** Long names are cut to 10 characters and "...". */
    @JvmStatic
    fun formatText(text: String?): String = truncate(text, 10, "...")

    /**
     * Text cut to the characters that fit maxWidth px at textSize px (measured with an average
     * glyph width of half the size), and never more than maxChars; a cut text ends in "...".
     */
    @JvmStatic
    fun cutString(text: String, textSize: Float, maxWidth: Int, maxChars: Int): String {
        val fitting = if (textSize > 0f) (maxWidth / (textSize / 2f)).toInt() else maxChars
        return truncate(text, minOf(fitting, maxChars).coerceAtLeast(1), "...")
    }

    /** Colours [start, end) of text with the colour resource. */
    @JvmStatic
    fun setColorSpan(text: SpannableStringBuilder, start: Int, end: Int, colorRes: Int): SpannableStringBuilder {
        if (start in 0..end && end <= text.length) {
            text.setSpan(ForegroundColorSpan(ResourceUtils.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    @JvmStatic
    fun setColorSpan(text: SpannableStringBuilder, target: String, colorRes: Int): SpannableStringBuilder {
        val start = indexOf(text, target)
        return if (start < 0) text else setColorSpan(text, start, start + target.length, colorRes)
    }

    @JvmStatic
    fun applyColorSpan(text: SpannableStringBuilder, start: Int, end: Int, colorRes: Int): SpannableStringBuilder =
        setColorSpan(text, start, end, colorRes)

    @JvmStatic
    fun applyColorSpan(text: CharSequence, target: String, colorRes: Int): SpannableStringBuilder =
        setColorSpan(SpannableStringBuilder(text), target, colorRes)

    @JvmStatic
    fun setTextColor(text: SpannableStringBuilder, start: Int, end: Int, colorRes: Int): SpannableStringBuilder =
        setColorSpan(text, start, end, colorRes)

    @JvmStatic
    fun setTextColorSpan(text: SpannableStringBuilder, target: String?, colorRes: Int): SpannableStringBuilder =
        if (target.isNullOrEmpty()) text else setColorSpan(text, target, colorRes)

    /** A copy of text with target coloured. */
    @JvmStatic
    fun highlight(text: CharSequence, target: String?, colorRes: Int): SpannableStringBuilder =
        setTextColorSpan(SpannableStringBuilder(text), target, colorRes)

    /** A copy of text with target in the typeface style (Typeface.BOLD, ...) and, if given, coloured. */
    @JvmStatic
    fun highlight(text: CharSequence, target: String?, style: Int, colorRes: Int?): SpannableStringBuilder {
        val builder = applyStyleSpan(text, target, style)
        return if (colorRes == null) builder else setTextColorSpan(builder, target, colorRes)
    }

    /** [format] filled with [args], the args coloured ("Recharge %s coins" with "100"). */
    @JvmStatic
    fun formatWithHighlight(format: String, args: String, colorRes: Int): SpannableStringBuilder =
        highlight(String.format(format, args), args, colorRes)

    @JvmStatic
    fun highlightText(text: CharSequence, target: String?, colorRes: Int): SpannableStringBuilder =
        highlight(text, target, colorRes)

    /** A copy of text with the keyword coloured, and bold when asked. */
    @JvmStatic
    fun highlightKeyword(text: CharSequence?, keyword: String?, colorRes: Int, bold: Boolean): SpannableStringBuilder {
        val builder = highlight(text ?: "", keyword, colorRes)
        return if (bold) applyStyleSpan(builder, keyword, Typeface.BOLD) else builder
    }

    /** A copy of text with target in the typeface style. */
    @JvmStatic
    fun applyStyleSpan(text: CharSequence, target: String?, style: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        val start = indexOf(builder, target)
        if (start >= 0 && target != null) {
            builder.setSpan(StyleSpan(style), start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /** Makes [start, end) of text tappable through the span. */
    @JvmStatic
    fun setClickSpan(text: SpannableStringBuilder, start: Int, end: Int, span: ClickableSpan): SpannableStringBuilder {
        if (start in 0..end && end <= text.length) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /** [setClickSpan] of [start, end) under the name the live chat's gift row calls. */
    @JvmStatic
    fun setRangeClickSpan(text: SpannableStringBuilder, start: Int, end: Int, span: ClickableSpan): SpannableStringBuilder = setClickSpan(text, start, end, span)

    /** [target] in text at [size] (pixels, or dip when [dip]). */
    @JvmStatic
    fun setTextSizeSpan(text: SpannableStringBuilder, target: String?, size: Int, dip: Boolean): SpannableStringBuilder {
        val start = indexOf(text, target)
        if (start >= 0 && target != null) {
            text.setSpan(AbsoluteSizeSpan(size, dip), start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /** [target] in text in the typeface style (Typeface.BOLD, ITALIC, BOLD_ITALIC). */
    @JvmStatic
    fun setTextStyleSpan(text: SpannableStringBuilder, target: String?, style: Int): SpannableStringBuilder {
        val start = indexOf(text, target)
        if (start >= 0 && target != null) {
            text.setSpan(StyleSpan(style), start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /** [setClickSpan] under the name the live chat's action row calls. */
    @JvmStatic
    fun setTextClickSpan(text: SpannableStringBuilder, target: String?, span: ClickableSpan): SpannableStringBuilder = setClickSpan(text, target, span)

    @JvmStatic
    fun setClickSpan(text: SpannableStringBuilder, target: String?, span: ClickableSpan): SpannableStringBuilder {
        val start = indexOf(text, target)
        return if (start < 0 || target == null) text else setClickSpan(text, start, start + target.length, span)
    }
}
