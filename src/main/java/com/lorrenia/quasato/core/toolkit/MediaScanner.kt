package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.media.MediaScannerConnection

/** Adds a saved file to the media store, so the gallery shows it. */
object MediaScanner {
    @JvmStatic
    fun scanFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
