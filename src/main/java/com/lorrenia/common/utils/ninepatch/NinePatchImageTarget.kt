package com.lorrenia.common.utils.ninepatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Puts a loaded bitmap behind an image view as its background: stretched by its nine-patch chunk
 * when it has one, else as it is.
 */
open class NinePatchImageTarget(private val context: Context, imageView: ImageView) :
    CustomViewTarget<ImageView, Bitmap>(imageView) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val chunk = resource.ninePatchChunk
        val drawable: Drawable = if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            NinePatchDrawable(context.resources, resource, chunk, Rect(), null)
        } else {
            BitmapDrawable(context.resources, resource)
        }
        view.background = drawable
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.background = errorDrawable
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.background = placeholder
    }
}
