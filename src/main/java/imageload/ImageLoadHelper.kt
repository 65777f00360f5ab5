package imageload

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** The image loads' shared Glide settings. */
object ImageLoadHelper {
    /** The transition the new-user guide's pictures come in with: a cross-fade. */
    @JvmStatic
    fun defaultOption(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
}
