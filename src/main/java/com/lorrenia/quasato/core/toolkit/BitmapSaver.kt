package com.lorrenia.quasato.core.toolkit

import android.graphics.Bitmap
import java.io.File

/** Writes pictures to files. */
object BitmapSaver {

    /** Saves [bitmap] as a PNG at [path], making its folder; false when there is nothing to save or it can't be written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String): Boolean {
        if (bitmap == null) return false
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: java.io.IOException) {
            false
        }
    }
}
