package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.IOException

/** Files the app makes in its own storage. */
object StorageUtils {

    /** A new, empty JPEG file in the app's image cache; null without a context or when it can't be made. */
    @JvmStatic
    fun createImageFile(context: Context?): File? {
        val dir = File(context?.cacheDir ?: return null, "images")
        if (!dir.exists() && !dir.mkdirs()) return null
        return try {
            File.createTempFile("share_", ".jpg", dir)
        } catch (e: IOException) {
            null
        }
    }

    /** The folder photos taken from the album go to: the app's own pictures folder on the shared storage. */
    @JvmStatic
    fun getCameraDir(context: Context): String? = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)?.path
}
