package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/** Reading the pictures that other screens (the cropper, the album) hand back by uri. */
object MediaUtils {

    /** The picture at [uri], or null when there is none or it can't be read or decoded. */
    @JvmStatic
    fun getBitmap(context: Context, uri: Uri?): Bitmap? {
        if (uri == null) return null
        return try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }

    /** The content type of the file at [path] by its name ("video/mp4", "image/jpeg"); null when unknown. */
    @JvmStatic
    fun getMediaTag(path: String?): String? =
        if (path.isNullOrEmpty()) null else java.net.URLConnection.guessContentTypeFromName(path)
}
