package com.lorrenia.quasato.core.toolkit.ext

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** A solid background with [radiusDp] dp round corners in [color] (light grey unless given). */
fun View.setDpCornerBg(radiusDp: Float = 8f, color: Int = Color.LTGRAY) {
    background = GradientDrawable().apply {
        cornerRadius = radiusDp.dpToPx().toFloat()
        setColor(color)
    }
}
