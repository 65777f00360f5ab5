package image

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Glide transformations that size and shape the app's images. */
object ImageSizing {

    /** Scales an image to fill its view, cropping what is left over. */
    @JvmStatic
    fun centerCrop(): Transformation<Bitmap> = CenterCrop()

    /** Rounds an image's corners by [radiusDp] dp. */
    @JvmStatic
    fun roundCorner(context: Context, radiusDp: Int): Transformation<Bitmap> =
        RoundedCorners(maxOf(1, (radiusDp * context.resources.displayMetrics.density + 0.5f).toInt()))
}
