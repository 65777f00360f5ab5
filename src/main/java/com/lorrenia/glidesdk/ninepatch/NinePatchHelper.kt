package com.lorrenia.glidesdk.ninepatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable

/** Makes a drawable of a downloaded bitmap: stretched by its nine-patch chunk when it carries one, else a plain bitmap. */
object NinePatchHelper {

    @JvmStatic
    fun createDrawable(context: Context, bitmap: Bitmap, srcName: String?): Drawable {
        val chunk = bitmap.ninePatchChunk
        return if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            NinePatchDrawable(context.resources, bitmap, chunk, Rect(), srcName)
        } else {
            BitmapDrawable(context.resources, bitmap)
        }
    }
}
