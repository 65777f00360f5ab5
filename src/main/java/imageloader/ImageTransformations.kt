package imageloader

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** The transformations a cover's load applies: the crop that fills the view, then its rounded corners. */
object ImageTransformations {

    @JvmStatic
    fun baseTransformation(): Transformation<Bitmap> = CenterCrop()

    /** Corners rounded by [radiusDp] dp. */
    @JvmStatic
    fun transformation(context: Context, radiusDp: Int): Transformation<Bitmap> =
        RoundedCorners(maxOf(1, (radiusDp * context.resources.displayMetrics.density).toInt()))
}
