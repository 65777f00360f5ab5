/*
 * Turns a bitmap into a circular avatar with a coloured ring, using Glide's circle crop. The ring
 * is stroked onto the cropped bitmap itself. Colour and width decide equality, the hash and the
 * disk cache key, so each combination is cached separately.
 */
package border

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops an avatar to a circle and draws a ring of [borderWidth] pixels in [borderColor] on its edge. */
class BorderTransformation(private val borderColor: Int, private val borderWidth: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        // A zero or negative width gives the plain circle crop with no ring.
        if (borderWidth <= 0f) return circle
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth
        }
        // A stroke is centred on its path, so the radius is pulled in by half the width to keep
        // the whole ring inside the edge. For example, a 100px circle with width 4 is stroked at
        // radius 48 and covers 46 to 50.
        val radius = minOf(circle.width, circle.height) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius - borderWidth / 2f, paint)
        return circle
    }

    override fun equals(other: Any?) =
        other is BorderTransformation && other.borderColor == borderColor && other.borderWidth == borderWidth

    override fun hashCode() = ID.hashCode() * 31 * 31 + borderColor * 31 + borderWidth.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The text is encoded with the charset Glide's keys use, so the same settings always give
        // the same bytes.
        messageDigest.update("$ID$borderColor$borderWidth".toByteArray(CHARSET))
    }

    private companion object {
        const val ID = "border.BorderTransformation"
    }
}
