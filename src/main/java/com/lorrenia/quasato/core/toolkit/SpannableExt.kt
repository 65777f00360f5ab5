package com.lorrenia.quasato.core.toolkit

import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes

/** Colours the text from [start] to [end] with the colour resource [colorRes]. */
fun SpannableStringBuilder.setForegroundColorRes(start: Int, end: Int, @ColorRes colorRes: Int): SpannableStringBuilder {
    setSpan(ForegroundColorSpan(ResourceUtils.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/** [setForegroundColorRes] under the name the lucky reward row calls. */
fun SpannableStringBuilder.setForegroundColor(start: Int, end: Int, @ColorRes colorRes: Int): SpannableStringBuilder =
    setForegroundColorRes(start, end, colorRes)
