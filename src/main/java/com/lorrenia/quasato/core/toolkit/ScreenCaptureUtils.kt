package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

/** Pictures of the screen, as the dialogs over it use them for their background. */
object ScreenCaptureUtils {

    /** What the activity's window shows, drawn into a bitmap; null while the window has no size. */
    @JvmStatic
    fun captureScreen(activity: Activity): Bitmap? {
        val view = activity.window?.decorView ?: return null
        if (view.width <= 0 || view.height <= 0) return null
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /**
     * A blurred copy of the bitmap: scaled down [sampling] times, then each pixel the mean of the
     * pixels within [radius] of it (a box blur across, then down).
     */
    @JvmStatic
    fun blur(context: Context?, bitmap: Bitmap, radius: Int, sampling: Int): Bitmap? {
        val scale = sampling.coerceAtLeast(1)
        val width = (bitmap.width / scale).coerceAtLeast(1)
        val height = (bitmap.height / scale).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        val r = radius.coerceAtLeast(1)
        val across = boxBlur(pixels, width, height, r, true)
        val down = boxBlur(across, width, height, r, false)
        return Bitmap.createBitmap(down, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun boxBlur(src: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean): IntArray {
        val out = IntArray(src.size)
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        for (line in 0 until lines) {
            for (i in 0 until length) {
                var a = 0; var red = 0; var green = 0; var blue = 0; var n = 0
                for (k in maxOf(0, i - radius)..minOf(length - 1, i + radius)) {
                    val p = src[if (horizontal) line * width + k else k * width + line]
                    a += p ushr 24; red += (p shr 16) and 0xff; green += (p shr 8) and 0xff; blue += p and 0xff; n++
                }
                out[if (horizontal) line * width + i else i * width + line] =
                    ((a / n) shl 24) or ((red / n) shl 16) or ((green / n) shl 8) or (blue / n)
            }
        }
        return out
    }
}
