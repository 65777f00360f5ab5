package com.lorrenia.quasato.core.toolkit

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import java.io.File

/** Puts files into the device's shared media (the gallery). */
object MediaStoreUtils {

    /** Copies the picture at [path] into the gallery; the new item's content URI, or null when it couldn't. */
    @JvmStatic
    fun insertImage(context: Context, path: String): String? {
        val file = File(path)
        if (!file.exists()) return null
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        return try {
            resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return null
            uri.toString()
        } catch (e: java.io.IOException) {
            resolver.delete(uri, null, null)
            null
        }
    }
}
