package com.lorrenia.quasato.core.toolkit

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/** Colours from the server's text ("#AARRGGBB", "#RRGGBB"), and gradient backgrounds made of them. */
object ColorUtils {
    /** The colour the text names; the default when it is empty or no colour. */
    @JvmStatic
    @JvmOverloads
    fun parseColor(text: String?, default: Int = Color.TRANSPARENT): Int {
        if (text.isNullOrBlank()) return default
        return try {
            Color.parseColor(text.trim())
        } catch (e: IllegalArgumentException) {
            default
        }
    }

    @JvmStatic
    fun parseColorOrDefault(text: String?, default: Int): Int = parseColor(text, default)

    @JvmStatic
    fun parseColorOr(text: String?, default: Int): Int = parseColor(text, default)

    @JvmStatic
    fun colorOrDefault(text: String?, default: Int): Int = parseColor(text, default)

    @JvmStatic
    @JvmOverloads
    fun parseColorSafe(text: String?, default: Int = Color.TRANSPARENT): Int = parseColor(text, default)

    /** A gradient with the same radius at each corner, and a stroke when strokeWidth is above 0. */
    @JvmStatic
    @JvmOverloads
    fun createGradientDrawable(
        colors: IntArray, radius: Number,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
        strokeColor: Int = Color.TRANSPARENT, strokeWidth: Number = 0
    ): GradientDrawable = GradientDrawable(orientation, if (colors.size == 1) intArrayOf(colors[0], colors[0]) else colors).apply {
        cornerRadius = radius.toFloat()
        if (strokeWidth.toFloat() > 0f) setStroke(strokeWidth.toInt().coerceAtLeast(1), strokeColor)
    }

    /** A gradient with its own radius at each corner: top left, top right, bottom right, bottom left. */
    @JvmStatic
    fun createGradientDrawable(colors: IntArray, topLeft: Number, topRight: Number, bottomRight: Number, bottomLeft: Number): GradientDrawable =
        createGradientDrawable(colors, 0).apply {
            val r = floatArrayOf(topLeft.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat())
            cornerRadii = floatArrayOf(r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3])
        }

    /** A solid rounded background of one colour. */
    @JvmStatic
    fun createGradientDrawable(color: Int, radius: Number): GradientDrawable = createGradientDrawable(intArrayOf(color), radius)

    @JvmStatic
    fun createGradientDrawable(color: String?, radius: Number): GradientDrawable = createGradientDrawable(parseColor(color), radius)
}
