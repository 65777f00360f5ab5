package com.lorrenia.quasato.share

import android.os.Environment
import com.lorrenia.quasato.core.toolkit.App
import config.AppConfig
import java.io.File

/** Where a saved picture goes on Android 10 and later: the app's folder in the shared Pictures folder. */
object MediaStoreHelper {
    @JvmStatic
    fun getPicturePath(fileName: String): String {
        @Suppress("DEPRECATION")
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            ?: App.INSTANCE.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: App.INSTANCE.filesDir
        return File(File(pictures, AppConfig.DownloadConfig.getDirectoryName()), fileName).path
    }
}
