package com.lorrenia.quasato.core.toolkit.ext

import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** dp to pixels for callers that name it as an object's methods. */
object DimensionUtils {
    @JvmStatic
    fun dp(dp: Int): Int = ResourceUtils.dpToPx(dp)

    @JvmStatic
    fun dp(dp: Float): Int = ResourceUtils.dpToPx(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = ResourceUtils.dpToPx(dp)
}

/** dp to whole pixels. */
fun Int.dpToInt(): Int = ResourceUtils.dpToPx(this)

/** dp to pixels, keeping the fraction. */
fun Float.dpToFloat(): Float = this * ResourceUtils.getDensity()
