/*
 * Forwards every call to ColorUtils: the drawable makers give a solid GradientDrawable of the
 * colour with the corner radius in pixels, and the parse methods read colour text, returning the
 * default (transparent unless given) for blank or unparseable text.
 */
package com.lorrenia.quasato.core.toolkit

import android.graphics.drawable.GradientDrawable

/** Rounded solid drawables and server colours (see ColorUtils). */
object DrawableFactory {

    @JvmStatic
    fun createRoundedDrawable(color: Int, radius: Number): GradientDrawable = ColorUtils.roundedBackground(color, radius)

    @JvmStatic
    fun createRoundRectDrawable(color: Int, radius: Number): GradientDrawable = ColorUtils.roundedBackground(color, radius)

    @JvmStatic
    fun createRoundRect(color: Int, radius: Number): GradientDrawable = ColorUtils.roundedBackground(color, radius)

    /**
     * Bare hex digits such as "FF8800" are read as "#FF8800" before parsing.
     */
    @JvmStatic
    @JvmOverloads
    fun parseColor(color: String?, default: Int = android.graphics.Color.TRANSPARENT): Int = ColorUtils.parseColor(color, default)

    /** The same factory, under the name some callers reach it by. */
    object Instance {
        @JvmStatic
        @JvmOverloads
        fun parseColor(color: String?, default: Int = android.graphics.Color.TRANSPARENT): Int =
            ColorUtils.parseColor(color, default)

        @JvmStatic
        fun parseColorOrDefault(color: String?, default: Int): Int = ColorUtils.parseColor(color, default)
    }
}
