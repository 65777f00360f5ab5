package com.lorrenia.quasato.core.toolkit

import android.graphics.drawable.Drawable

/** A resource id read as its value, in the call form the multi-player list uses (`R.string.x.res2String()`). */
fun Int.res2String(): String = ResourceUtils.getString(this)

fun Int.res2FormatString(vararg args: Any?): String = ResourceUtils.getString(this, *args)

fun Int.res2Drawable(): Drawable = ResourceUtils.getDrawable(this)
