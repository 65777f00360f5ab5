package imageoptions

import android.content.Context
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** The image transformations the lists load their covers with. */
object RequestOptionsFactory {
    @JvmStatic
    fun defaultTransform(): BitmapTransformation = CenterCrop()

    /** Rounded corners of [roundingRadius] dp. */
    @JvmStatic
    fun roundedTransform(context: Context, roundingRadius: Int): BitmapTransformation =
        RoundedCorners(Math.round(roundingRadius * context.resources.displayMetrics.density).coerceAtLeast(1))
}
