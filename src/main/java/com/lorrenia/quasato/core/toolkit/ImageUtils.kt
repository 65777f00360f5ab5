package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.net.Uri
import java.io.File

/** Picks a picture from the album or the camera ([PhotoPicker]) and finds a picked picture's file. */
object ImageUtils {
    /** Opens the album (request code 1). */
    @JvmStatic
    fun pickImage(activity: Activity?) {
        activity?.let { PhotoPicker.startCapture(it) }
    }

    /** Opens the camera (request code 2); returns the path the photo is written to. */
    @JvmStatic
    fun takePhoto(activity: Activity?): String? = activity?.let { PhotoPicker.getCapturePath(it) }

    /** The file of a picture's uri: a file uri's path, else a copy of its content in the cache. */
    @JvmStatic
    fun getImagePath(uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        val context = App.INSTANCE
        val file = File(File(context.cacheDir, "photos").apply { mkdirs() }, "image_${System.currentTimeMillis()}.jpg")
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.absolutePath
    }
}
