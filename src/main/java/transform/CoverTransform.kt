package transform

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * A video's cover laid out as its video is rendered: render type 1 fills the view (centre crop),
 * any other fits the whole cover in it.
 */
class CoverTransform(context: Context, private val renderType: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        if (renderType == 1) {
            TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        } else {
            TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight)
        }

    override fun equals(other: Any?): Boolean = other is CoverTransform && other.renderType == renderType

    override fun hashCode(): Int = ID.hashCode() * 31 + renderType

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$renderType".toByteArray(CHARSET))
    }

    private companion object {
        const val ID = "transform.CoverTransform"
    }
}
