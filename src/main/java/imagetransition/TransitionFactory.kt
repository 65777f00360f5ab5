package imagetransition

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** The transitions the lists show their images with. */
object TransitionFactory {
    /** A cross-fade from the placeholder. */
    @JvmStatic
    fun defaultTransition(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
}
