/*
 * Shows a loaded cover drawable in the holder's cover image and starts it when it is an
 * AnimatedImageDrawable. Failed loads go to the base ImageViewTarget handling.
 */
package com.lorrenia.livelib.room.component

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.lorrenia.quasato.core.toolkit.AppLogger

import k5.AnimatedImageDrawable

import com.bumptech.glide.request.target.ImageViewTarget as ImageTarget

class CoverImageTarget(private val holder: LiveFinishRecommendComponent.ViewHolder, view: ImageView) : ImageTarget<Drawable>(view) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        AppLogger
    }

    /**
     * A null resource leaves the image unchanged. The binding code passes holder.coverImg as this
     * target's view as well.
     */
    override fun setResource(resource: Drawable?) {
        resource?.run {
            if (resource is AnimatedImageDrawable) {
                holder.coverImg.setImageDrawable(resource)
                resource.start()
            } else {
                holder.coverImg.setImageDrawable(resource)
            }
        }
    }
}
