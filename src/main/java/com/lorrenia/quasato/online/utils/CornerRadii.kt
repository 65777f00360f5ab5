/*
 * Rounds an image's corners through Glide's TransformationUtils, each corner with its own radius,
 * and gives Glide the cache key and equality it needs to reuse a result.
 */
package com.lorrenia.quasato.online.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * A Glide transformation that rounds each corner of an image by its own radius, in pixels:
 * top-left, top-right, bottom-right, bottom-left; one radius rounds all four.
 */
class CornerRadii(topLeft: Number, topRight: Number, bottomRight: Number, bottomLeft: Number) :
    BitmapTransformation() {
    /**
     * Any Number is stored as a Float, so CornerRadii(8) and CornerRadii(8.0) are equal and share
     * a key.
     */
    private val topLeft = topLeft.toFloat()
    private val topRight = topRight.toFloat()
    private val bottomRight = bottomRight.toFloat()
    private val bottomLeft = bottomLeft.toFloat()

    constructor(radius: Number) : this(radius, radius, radius, radius)

    /**
     * outWidth and outHeight are unused; the bitmap is rounded at its own size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is built from the four floats, so CornerRadii(8) writes
        // "CornerRadii(8.0,8.0,8.0,8.0)" and different radii get different cached images.
        messageDigest.update("CornerRadii($topLeft,$topRight,$bottomRight,$bottomLeft)".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is CornerRadii &&
        other.topLeft == topLeft && other.topRight == topRight &&
        other.bottomRight == bottomRight && other.bottomLeft == bottomLeft

    override fun hashCode(): Int =
        listOf(topLeft, topRight, bottomRight, bottomLeft).hashCode()
}
