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

/** Puts [span] over [start]..[end] of the text ([StringUtils.setSpan]), as the publish editor restores its tags. */
fun android.text.Spannable.applySpan(start: Int, end: Int, span: Any) = StringUtils.setSpan(this, start, end, span)
