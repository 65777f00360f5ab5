package com.lorrenia.glidesdk.ninepatch

import android.content.Context
import android.content.res.Resources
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
 * A Glide target that shows the loaded bitmap as its view's background: stretched by the bitmap's
 * nine-patch chunk when it carries one, else drawn as a plain bitmap.
 */
open class NinePatchTransformation(private val context: Context?, view: View) :
    CustomViewTarget<View, Bitmap>(view) {

    /** The padding the view takes with its new background, or null to keep its own. */
    open fun getPaddingRect(): Rect? = null

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val resources = (context ?: view.context).resources
        val chunk = resource.ninePatchChunk
        onNinePatchReady(if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            NinePatchDrawable(resources, resource, chunk, Rect(), null)
        } else {
            BitmapDrawable(resources, resource)
        })
    }

    /** Sets the drawable made from the loaded bitmap as the view's background. */
    open fun onNinePatchReady(ninePatchDrawable: Drawable) {
        view.background = ninePatchDrawable
        getPaddingRect()?.let { view.setPadding(it.left, it.top, it.right, it.bottom) }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.background = placeholder
    }

    companion object {
        /** A chat bubble's text padding: 14dp beside the text, 7dp above and below. */
        @JvmStatic
        fun defaultHorPadding(): Int = (14 * Resources.getSystem().displayMetrics.density).toInt()

        @JvmStatic
        fun defaultVerPadding(): Int = (7 * Resources.getSystem().displayMetrics.density).toInt()
    }
}
