package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.util.TypedValue

/**
 * dp, sp and pixel conversions with the application's display metrics.
 */
object DensityUtils {

    private val density: Float
        get() = App.resources.displayMetrics.density

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dip2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dip2px(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun sp2px(sp: Float): Float = spToPx(sp)

    /** dp to whole pixels, rounded to the nearest. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun toPx(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dp * density

    /** Pixels to whole dp, rounded to the nearest. */
    @JvmStatic
    fun pxToDp(px: Float): Int = (px / density + 0.5f).toInt()

    @JvmStatic
    fun pxToDp(px: Int): Int = pxToDp(px.toFloat())

    @JvmStatic
    fun spToPx(sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, App.resources.displayMetrics)

    @JvmStatic
    fun sp(sp: Float): Float = spToPx(sp)

    /** The user's font scale (1 at the default text size). */
    @JvmStatic
    fun getFontScale(): Float = App.resources.configuration.fontScale

    @JvmStatic
    fun fontScale(): Float = getFontScale()

    @JvmStatic
    fun getScale(): Float = density

    /** Shadows are drawn at the screen density relative to a 3x (xxhdpi) screen. */
    @JvmStatic
    fun getShadowScale(): Float = density / 3f
}
