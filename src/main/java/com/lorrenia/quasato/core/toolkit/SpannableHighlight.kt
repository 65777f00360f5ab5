package com.lorrenia.quasato.core.toolkit

import android.text.SpannableStringBuilder

/** Colours [start] to [end] of this text with [colorRes] (a range outside the text is left alone). */
fun SpannableStringBuilder.highlightRange(start: Int, end: Int, colorRes: Int): SpannableStringBuilder =
    NumberFormatUtils.setTextColor(this, start, end, colorRes)

/** Colours the first [target] in this text with [colorRes]. */
fun SpannableStringBuilder.highlightText(target: String?, colorRes: Int): SpannableStringBuilder =
    NumberFormatUtils.setTextColorSpan(this, target, colorRes)
