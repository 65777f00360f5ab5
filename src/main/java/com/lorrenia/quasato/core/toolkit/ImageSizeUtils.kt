package com.lorrenia.quasato.core.toolkit

import android.graphics.BitmapFactory
import android.graphics.Rect

/** A picture file's size, read from its bounds (0 x 0 when it can't be read). */
object ImageSizeUtils {
    @JvmStatic
    fun getImageSize(path: String?): Rect {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        if (!path.isNullOrEmpty()) BitmapFactory.decodeFile(path, options)
        return Rect(0, 0, maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }
}
