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

    /** The path of a local file's Uri (a file: or schemeless one); null for any other. */
    @JvmStatic
    fun getPath(uri: Uri?): String? = if (uri != null && (uri.scheme == null || uri.scheme == "file")) uri.path else null
}
