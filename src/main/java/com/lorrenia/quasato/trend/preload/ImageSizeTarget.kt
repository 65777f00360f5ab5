package com.lorrenia.quasato.trend.preload

import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target

/**
 * Shows a cover bitmap in its view and reports the size it was given (the image's own size, until
 * set: Glide's original size) to whoever asks for the target's size.
 */
class ImageSizeTarget(view: ImageView) : BitmapImageViewTarget(view) {
    private var sizeWidth = Target.SIZE_ORIGINAL
    private var sizeHeight = Target.SIZE_ORIGINAL

    fun setSizeWidth(width: Int) {
        sizeWidth = width
    }

    fun setSizeHeight(height: Int) {
        sizeHeight = height
    }

    fun setTargetWidth(width: Int) = setSizeWidth(width)

    fun setTargetHeight(height: Int) = setSizeHeight(height)

    override fun getSize(cb: SizeReadyCallback) {
        cb.onSizeReady(sizeWidth, sizeHeight)
    }
}
