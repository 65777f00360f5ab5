package com.lorrenia.quasato.core.toolkit

import android.net.Uri
import java.io.File

/** Uris of local files. */
object UriUtils {
    /** The file Uri of [path], or null when no such file exists. */
    @JvmStatic
    fun getFileUri(path: String?): Uri? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        return if (file.exists()) Uri.fromFile(file) else null
    }
}
