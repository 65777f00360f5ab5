package com.lorrenia.quasato.core.toolkit

import android.text.SpannableStringBuilder

/** A copy of this text with the first [target] coloured by the colour resource [colorRes]. */
fun CharSequence.applyColorSpan(target: String, colorRes: Int): SpannableStringBuilder =
    NumberFormatUtils.applyColorSpan(this, target, colorRes)

/** A copy of this text with the first [target] at [sizeDp] dip. */
fun CharSequence.applySizeSpan(target: String, sizeDp: Int): SpannableStringBuilder =
    NumberFormatUtils.setTextSizeSpan(SpannableStringBuilder(this), target, sizeDp, true)
