package com.lorrenia.quasato.shared.view

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan

/** The drawable as one character of text, drawn at its intrinsic size on the text's baseline. */
fun Drawable.toImageSpan(): SpannableString {
    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    return SpannableString(" ").apply { setSpan(ImageSpan(this@toImageSpan), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
