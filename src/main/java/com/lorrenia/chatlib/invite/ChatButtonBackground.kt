package com.lorrenia.chatlib.invite

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

/** The family invite row's chat button takes its colour [colorRes] at [alpha] (0..1) as its background. */
fun TextView.setBackgroundColorRes(colorRes: Int, alpha: Float) {
    setBackgroundColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(context, colorRes), (alpha * 255).toInt()))
}
