/*
 * Implements a Glide bitmap transformation whose output is a blurred copy at the requested size.
 * equals, hashCode and the disk cache key all come from radius and sampling, so Glide reuses
 * results only for the same settings.
 */
package blur

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs an image: it is scaled down by [sampling], box-blurred with [radius] pixels on each side
 * (a horizontal then a vertical pass) and drawn back at the requested size.
 */
class BlurTransform(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val step = sampling.coerceAtLeast(1)
        // Integer division, floored at 1: a 400×300 image with sampling 4 becomes 100×75, and
        // sampling 0 or less is treated as 1.
        val w = (toTransform.width / step).coerceAtLeast(1)
        val h = (toTransform.height / step).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(toTransform, w, h, true)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        // Rows: each of h lines is w pixels long, with neighbours 1 apart and lines w apart.
        boxBlur(pixels, w, h, 1, w)
        boxBlur(pixels, h, w, w, 1)
        val blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
        val out = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(
            Bitmap.createScaledBitmap(blurred, outWidth, outHeight, true), 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG)
        )
        return out
    }

    /** Averages each pixel with [radius] neighbours on each side along lines of [length] pixels. */
    private fun boxBlur(px: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        if (radius <= 0) return
        val line = IntArray(length)
        for (l in 0 until lines) {
            val start = l * lineStep
            // Copies the line first because averages are written back into px in place, and each
            // must read unblurred neighbours.
            for (i in 0 until length) line[i] = px[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                // At the edges the window is clipped and n shrinks: with radius 2, pixel 0
                // averages pixels 0 to 2, so n is 3.
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                px[start + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }

    override fun equals(other: Any?) = other is BlurTransform && other.radius == radius && other.sampling == sampling

    override fun hashCode() = ID.hashCode() + radius * 1000 + sampling * 10

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius$sampling".toByteArray(CHARSET))
    }

    private companion object {
        const val ID = "blur.BlurTransform"
    }
}
