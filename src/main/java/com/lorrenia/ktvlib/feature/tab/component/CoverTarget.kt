/*
 * Puts a loaded cover drawable into the holder's cover view. An animated result is started only
 * while the owning component's fragment reports resumed, and stopped otherwise.
 */
package com.lorrenia.ktvlib.feature.tab.component

import android.graphics.drawable.Drawable
import android.widget.ImageView
import imagetarget.ImageTarget as ImageLoadTarget
import animated.AnimatedDrawable as AnimatedImageDrawable

class CoverTarget internal constructor(private val holder: PopularLiveComponent.ViewHolder, private val component: PopularLiveComponent, view: ImageView) : ImageLoadTarget<Drawable>(view) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
    }

    override fun setResource(resource: Drawable?) {
        // A null resource is ignored, so the cover view keeps whatever it currently shows.
        if (resource != null) {
            if (resource is AnimatedImageDrawable) {
                holder.binding.ivCover.setImageDrawable(resource)
                val isStart = component.fragment.resumed
                if (isStart) {
                    resource.start()
                } else {
                    resource.stop()
                }
            } else {
                holder.binding.ivCover.setImageDrawable(resource)
            }
        }
    }
}
