/*
 * A Glide transformation that circle-crops the bitmap to the requested size, then strokes the ring
 * onto the cropped bitmap itself. Its cache key, equality and hash all come from the colour and
 * width, so requests with the same ring share cached results.
 */
package iz0

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops an avatar to a circle and draws a ring of [borderWidth] pixels in [borderColor] around
 * it (no ring when the width is 0).
 */
class AvatarTransform(private val borderColor: Int, private val borderWidth: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        if (borderWidth <= 0f) return circle
        val canvas = Canvas(circle)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth
        }
        // The stroke is centred on the circle, so the radius is pulled in by half the width to
        // keep the ring inside: a 100 px crop with width 4 gives radius 48, and the stroke covers
        // 46 to 50.
        val radius = (minOf(circle.width, circle.height) - borderWidth) / 2f
        canvas.drawCircle(circle.width / 2f, circle.height / 2f, radius, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("iz0.AvatarTransform($borderColor,$borderWidth)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is AvatarTransform && other.borderColor == borderColor && other.borderWidth == borderWidth

    override fun hashCode(): Int = 31 * borderColor + borderWidth.hashCode()
}
