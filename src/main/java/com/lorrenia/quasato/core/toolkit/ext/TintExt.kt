package com.lorrenia.quasato.core.toolkit.ext

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Tints the view's background with the colour resource [colorRes]. */
fun View.setTintColorRes(@ColorRes colorRes: Int) {
    backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}
