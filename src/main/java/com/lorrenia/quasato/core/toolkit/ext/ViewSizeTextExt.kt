package com.lorrenia.quasato.core.toolkit.ext

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

/** Makes the view invisible after [delayInMillis] (see [hideDelayed]). */
fun View.hideAfterDelay(delayInMillis: Long) = hideDelayed("hide_after_delay", delayInMillis)

fun View.setViewWidth(width: Int) = setLayoutWidth(width)

/** Shows [text], whose ending [suffix] (a unit) is drawn at [suffixSizeDp] dp. */
fun TextView.setTextWithSuffix(text: String, suffix: String, suffixSizeDp: Int) {
    val span = SpannableString(text)
    if (suffix.isNotEmpty() && text.endsWith(suffix)) {
        span.setSpan(AbsoluteSizeSpan(suffixSizeDp, true), text.length - suffix.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(span)
}

/** Gives the view this width and height (its layout params made if it has none). */
fun setViewSize(view: View, width: Int, height: Int) {
    val params = view.layoutParams ?: android.view.ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    view.layoutParams = params
}
