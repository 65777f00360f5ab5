package com.lorrenia.photoalbum.internal.ui.adapter

import android.graphics.Bitmap
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.lorrenia.photoalbum.internal.view.ImageViewTouch

/** The preview page's full-screen load: the picture at the screen's size replaces the first, smaller one in its page. */
class PreviewImageTarget(view: ImageViewTouch) : BitmapImageViewTarget(view) {
    override fun setResource(resource: Bitmap?) {
        if (resource != null) view.setImageBitmap(resource)
    }
}
