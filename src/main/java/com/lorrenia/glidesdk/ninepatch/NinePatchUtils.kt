package com.lorrenia.glidesdk.ninepatch

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Makes a stretchable drawable of a plain bitmap: a nine-patch whose one stretch area is the given columns and rows. */
object NinePatchUtils {

    /** [left]..[right] and [top]..[bottom] (pixels, inclusive) stretch; the rest keeps its size. */
    @JvmStatic
    fun createDrawable(bitmap: Bitmap, left: Int, right: Int, top: Int, bottom: Int): Drawable {
        // the serialised chunk: 4 counts, 2 offsets, 4 paddings, the colours' offset, then the
        // divisions (each an area's start and end + 1) and the 9 areas' colours (1: no colour)
        val chunk = ByteBuffer.allocate(32 + 4 * 4 + 4 * 9).order(ByteOrder.nativeOrder()).apply {
            put(1); put(2); put(2); put(9)
            repeat(7) { putInt(0) }
            putInt(left); putInt(right + 1); putInt(top); putInt(bottom + 1)
            repeat(9) { putInt(1) }
        }.array()
        return NinePatchDrawable(Resources.getSystem(), bitmap, chunk, Rect(), null)
    }
}
