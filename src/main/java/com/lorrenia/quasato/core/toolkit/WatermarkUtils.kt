package com.lorrenia.quasato.core.toolkit

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import java.io.FileOutputStream

/** Stamps the app's mark on shared images and writes them to files. */
object WatermarkUtils {

    /**
     * A copy of the image with the mark drawn in its bottom-right corner, marginRight pixels from
     * the right edge and marginBottom pixels from the bottom.
     */
    @JvmStatic
    fun addWatermark(src: Bitmap, mark: Bitmap, marginRight: Int, marginBottom: Int): Bitmap {
        val out = src.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(out).drawBitmap(
            mark,
            (out.width - mark.width - marginRight).toFloat(),
            (out.height - mark.height - marginBottom).toFloat(),
            null
        )
        return out
    }

    /** Writes the image to the path as a JPEG, making its folder when needed. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
