package com.lorrenia.quasato.core.toolkit

import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Files the capture pages write: a new, uniquely named file in the app's pictures folder (its cache when there is none). */
object TDUtil {
    @JvmStatic
    fun createFile(prefix: String, suffix: String): File? {
        val context = App.INSTANCE
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.cacheDir
        if (!dir.exists() && !dir.mkdirs()) return null
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return try {
            File.createTempFile(prefix + stamp + "_", suffix, dir)
        } catch (e: Exception) {
            null
        }
    }
}
