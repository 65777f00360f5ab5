package com.lorrenia.quasato.trend.view

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan

/** A tappable span drawn in the given typeface, without the link underline. */
abstract class TypefaceClickSpan(private val typeface: Typeface) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.typeface = typeface
        ds.isUnderlineText = false
    }
}
