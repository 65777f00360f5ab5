package com.lorrenia.quasato.core.toolkit

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * Colours given by the server as text ("#AARRGGBB", "#RRGGBB" or a colour name) and the plain
 * drawables made from them. Text that is empty or not a colour gives the default, transparent
 * unless one is given.
 */
object ColorUtils {

    @JvmStatic
    @JvmOverloads
    fun parseColor(color: String?, default: Int = Color.TRANSPARENT): Int {
        if (color.isNullOrBlank()) return default
        val trimmed = color.trim()
        // Bare hex digits ("FF0000") are read as "#FF0000".
        val bareHex = (trimmed.length == 6 || trimmed.length == 8) &&
            trimmed.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }
        val text = if (bareHex) "#$trimmed" else trimmed
        return try {
            Color.parseColor(text)
        } catch (e: IllegalArgumentException) {
            default
        }
    }

    @JvmStatic
    fun parseColorOrDefault(color: String?, default: Int): Int = parseColor(color, default)

    @JvmStatic
    fun parseColorOr(color: String?, default: Int): Int = parseColor(color, default)

    @JvmStatic
    fun colorOrDefault(color: String?, default: Int): Int = parseColor(color, default)

    @JvmStatic
    fun resolveColor(color: String?, default: Int): Int = parseColor(color, default)

    @JvmStatic
    fun parseColorSafe(color: String?): Int = parseColor(color)

    /** A solid rectangle of the colour with rounded corners of the radius (px). */
    @JvmStatic
    fun roundedBackground(color: Int, radius: Number): GradientDrawable =
        GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius.toFloat()
        }

    @JvmStatic
    fun createFillDrawable(color: Int, radius: Number): GradientDrawable = roundedBackground(color, radius)

    @JvmStatic
    fun roundRectDrawable(color: Int, radius: Number): GradientDrawable = roundedBackground(color, radius)

    @JvmStatic
    fun createRoundedSolid(color: Int, radius: Number): GradientDrawable = roundedBackground(color, radius)

    @JvmStatic
    fun createRoundedDrawable(color: Int, radius: Number): GradientDrawable = roundedBackground(color, radius)

    @JvmStatic
    fun createColorDrawable(color: String?, radius: Number): GradientDrawable =
        roundedBackground(parseColor(color), radius)

    @JvmStatic
    fun createDrawable(color: String?, radius: Number): GradientDrawable =
        roundedBackground(parseColor(color), radius)

    @JvmStatic
    fun createRoundBackground(color: String?, radius: Number): GradientDrawable =
        roundedBackground(parseColor(color), radius)

    @JvmStatic
    fun createRoundedBackground(color: String?, radius: Number): GradientDrawable =
        roundedBackground(parseColor(color), radius)

    /** A gradient of the colours with rounded corners, left to right unless told. */
    @JvmStatic
    @JvmOverloads
    fun createGradientDrawable(
        colors: IntArray,
        radius: Number,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
        strokeColor: Int? = null,
        strokeWidth: Number = 0,
    ): GradientDrawable = GradientDrawable(orientation, colors).apply {
        cornerRadius = radius.toFloat()
        if (strokeColor != null && strokeWidth.toFloat() > 0f) {
            setStroke(Math.round(strokeWidth.toFloat()), strokeColor)
        }
    }

    /** A left-to-right gradient of the colours with its own radius at each corner, clockwise from the top left. */
    @JvmStatic
    fun createGradientDrawable(colors: IntArray, topLeft: Number, topRight: Number, bottomRight: Number, bottomLeft: Number): GradientDrawable =
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
            cornerRadii = floatArrayOf(topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
                bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat())
        }

    @JvmStatic
    @JvmOverloads
    fun createGradient(
        colors: IntArray,
        radius: Number,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
    ): GradientDrawable = createGradientDrawable(colors, radius, orientation)

    @JvmStatic
    fun createBorderedGradient(
        colors: IntArray,
        radius: Number,
        orientation: GradientDrawable.Orientation,
        strokeColor: Int,
        strokeWidth: Number,
    ): GradientDrawable = createGradientDrawable(colors, radius, orientation, strokeColor, strokeWidth)

    /** A rounded outline whose stroke has the first colour; the inside stays clear. */
    @JvmStatic
    fun createGradientStroke(colors: IntArray, radius: Number, strokeWidth: Number): GradientDrawable =
        GradientDrawable().apply {
            cornerRadius = radius.toFloat()
            setStroke(Math.round(strokeWidth.toFloat()), colors.firstOrNull() ?: Color.TRANSPARENT)
        }
}
