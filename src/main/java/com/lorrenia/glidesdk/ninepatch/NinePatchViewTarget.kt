package com.lorrenia.glidesdk.ninepatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target that sets a loaded bitmap as [view]'s background: stretched by its nine-patch chunk when it has one,
 * else as a plain bitmap (the team fight's count-down label).
 */
class NinePatchViewTarget(private val context: Context, view: View) : CustomViewTarget<View, Bitmap>(view) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val chunk = resource.ninePatchChunk
        view.background = if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            NinePatchDrawable(context.resources, resource, chunk, Rect(), null)
        } else {
            BitmapDrawable(context.resources, resource)
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
    }

    override fun onResourceCleared(placeholder: Drawable?) {
    }
}
