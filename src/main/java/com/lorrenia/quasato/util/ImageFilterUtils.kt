package com.lorrenia.quasato.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * The filters a shared image can be given, by their effect config ("@" and the filter's name:
 * "@gray" or "@sepia").
 */
object ImageFilterUtils {

    /** The image with the filter applied; null when there is no config or the filter is unknown. */
    @JvmStatic
    fun applyFilter(src: Bitmap, config: String?): Bitmap? {
        val matrix = when (config?.removePrefix("@")?.trim()) {
            "gray" -> ColorMatrix().apply { setSaturation(0f) }
            "sepia" -> ColorMatrix().apply {
                setSaturation(0f)
                postConcat(ColorMatrix().apply { setScale(1f, 0.95f, 0.82f, 1f) })
            }
            else -> return null
        }
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(src, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
        return out
    }
}
