/*
 * The corner radius is turned from dp into pixels once, at construction. Each image is
 * centre-cropped to the target size, then only the chosen side's top and bottom corners are
 * rounded, or all four.
 */
package transform

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops the image to the view and rounds the corners of one side by [radiusDp]. */
class RoundedCornerTransform(context: Context, radiusDp: Float, private val side: CornerSide) :
    BitmapTransformation() {

    enum class CornerSide { LEFT, RIGHT, ALL }

    /**
     * A radius of 4 dp at density 2.5 gives 10 px.
     */
    private val radiusPx = radiusDp * context.resources.displayMetrics.density

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // The radii map to top-left, top-right, bottom-right, bottom-left; LEFT with 10 px gives
        // 10, 0, 0, 10.
        val left = if (side == CornerSide.RIGHT) 0f else radiusPx
        val right = if (side == CornerSide.LEFT) 0f else radiusPx
        return TransformationUtils.roundedCorners(pool, cropped, left, right, right, left)
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornerTransform && other.radiusPx == radiusPx && other.side == side

    override fun hashCode(): Int = ID.hashCode() * 31 + radiusPx.hashCode() * 7 + side.hashCode()

    /**
     * The key holds the pixel radius, so one dp radius on screens of different density caches
     * separately.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radiusPx$side".toByteArray(CHARSET))
    }

    private companion object {
        const val ID = "transform.RoundedCornerTransform"
    }
}
