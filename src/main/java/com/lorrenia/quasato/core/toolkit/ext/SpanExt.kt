package com.lorrenia.quasato.core.toolkit.ext

import android.text.SpannableStringBuilder
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** Colours the first [target] in this text with the colour resource [colorRes]. */
fun SpannableStringBuilder.applyColorSpan(target: String, colorRes: Int): SpannableStringBuilder =
    NumberFormatUtils.setColorSpan(this, target, colorRes)
