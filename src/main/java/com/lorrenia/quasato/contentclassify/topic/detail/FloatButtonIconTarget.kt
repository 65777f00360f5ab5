/*
 * Wraps a FloatingActionButton so that a loaded bitmap becomes its icon; the cleared and failed
 * callbacks are empty overrides, so they leave the icon as it was.
 */
package com.lorrenia.quasato.contentclassify.topic.detail

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.lorrenia.common.view.floatingButtonView.FloatingActionButton

import w2.d_2

/**
 * 话题栏请求 icon 的复用的 Target
 */
class FloatButtonIconTarget(val button: FloatingActionButton) : d_2<ImageView, Bitmap>(button) {

    /**
     * The transition argument is ignored and the bitmap is shown at once, wrapped in a new
     * BitmapDrawable.
     */
    override fun onResourceReady(resource: Bitmap, transition: x2.d_2<in Bitmap>?) {
        val ic = BitmapDrawable(resource)
        button.iconDrawable = ic
    }

    override fun onResourceCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {

    }
}
