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
}
