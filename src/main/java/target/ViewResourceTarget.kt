package target

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * An image load bound to [view] (cleared with it) that hands its result to [onResourceLoaded]:
 * the loaded resource, or null when the load failed.
 */
abstract class ViewResourceTarget<R : Any>(view: View) : CustomViewTarget<View, R>(view) {

    abstract fun onResourceLoaded(resource: R?)

    override fun onResourceReady(resource: R, transition: Transition<in R>?) = onResourceLoaded(resource)

    override fun onLoadFailed(errorDrawable: Drawable?) = onResourceLoaded(null)

    override fun onResourceCleared(placeholder: Drawable?) {}
}
