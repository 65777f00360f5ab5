/*
 * Blurs a Glide bitmap for use as a backdrop. The source is first drawn into a smaller pooled
 * bitmap, and that copy is box-blurred in place, with three rounds of a horizontal pass followed
 * by a vertical pass. The returned bitmap keeps the reduced size. The radius and the down-sampling
 * factor are the only settings, and they alone make up the equality, the hash and the disk cache
 * key.
 */
package blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.max

/**
 * Blurs a picture for a backdrop: it is scaled down [downSampling] times, then box-blurred
 * [blurRadius] pixels wide, three passes each way (which looks like a gaussian blur).
 */
class BlurTransformation(
    context: Context? = null,
    private val blurRadius: Int = 25,
    private val downSampling: Int = 1
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A factor of 0 or below is treated as 1. For example, a 1080×720 source with a factor of
        // 4 becomes 270×180, and `max(1, …)` keeps a very small source at least one pixel wide and
        // high.
        val sampling = max(1, downSampling)
        val width = max(1, toTransform.width / sampling)
        val height = max(1, toTransform.height / sampling)
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The canvas is scaled so the full-size source fits the smaller bitmap, and the filter
        // flag smooths the reduction.
        canvas.scale(1f / sampling, 1f / sampling)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // Each round blurs every row and then every column. Repeating the box average three times
        // is what gives the gaussian-like result.
        repeat(3) {
            boxBlur(pixels, width, height, blurRadius, horizontal = true)
            boxBlur(pixels, width, height, blurRadius, horizontal = false)
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Averages each pixel of every row (or column) over the window [i-radius, i+radius] clipped to
     * the line. Pixels near an edge therefore average fewer neighbours, counted in `n`. The work
     * per line is about length×(2·radius+1). A radius below 1 leaves the pixels unchanged.
     */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean) {
        if (radius < 1) return
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        // Each line is copied first so every average reads the original values, not the ones
        // already written back into `pixels` during this pass.
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) line[i] = pixels[index(l, i, width, horizontal)]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                for (k in max(0, i - radius)..minOf(length - 1, i + radius)) {
                    val c = line[k]
                    // `ushr` takes alpha without sign extension. The infix calls group left to
                    // right, so `c shr 16 and 0xff` is `(c shr 16) and 0xff`.
                    a += c ushr 24; r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff; n++
                }
                pixels[index(l, i, width, horizontal)] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }

    /**
     * Horizontal passes use row-major order (row line, column i). Vertical passes swap the two, so
     * `line` is the column and i the row.
     */
    private fun index(line: Int, i: Int, width: Int, horizontal: Boolean) =
        if (horizontal) line * width + i else i * width + line

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Both settings are in the key, so blurs made with different settings are cached apart.
        messageDigest.update("blur.BlurTransformation($blurRadius,$downSampling)".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is BlurTransformation && other.blurRadius == blurRadius && other.downSampling == downSampling

    override fun hashCode(): Int = "blur.BlurTransformation".hashCode() * 31 + blurRadius * 17 + downSampling
}
