/*
 * Load target that puts a loaded drawable into the holder's cover ImageView. Animated drawables
 * are set and then stopped at once, so the cover does not play. A null resource leaves the view
 * untouched, and failures go to the base class.
 */
package com.lorrenia.quasato.newsing.component

import android.graphics.drawable.Drawable
import android.widget.ImageView
import animation.AnimatedImageDrawable
import target.ImageLoadTarget

class CoverImageTarget(
    private val holder: SingRecommendLiveItemComponent.ViewHolder,
    view: ImageView
) : ImageLoadTarget<Drawable>(view) {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
    }


    override fun setResource(resource: Drawable?) {
        resource?.run {
            if (this is AnimatedImageDrawable) {
                holder.binding.ivCover.setImageDrawable(this)
                this.stop()
            } else {
                holder.binding.ivCover.setImageDrawable(this)
            }
        }
    }
}
