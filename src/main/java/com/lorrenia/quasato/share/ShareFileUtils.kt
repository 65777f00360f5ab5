package com.lorrenia.quasato.share

import java.io.File

/** Names of the files that shares download and send. */
object ShareFileUtils {

    /** The name of a shared file without its folder and its extension ("a/b/rec.mp3" gives "rec"). */
    @JvmStatic
    fun baseName(path: String?): String = File(path ?: "").nameWithoutExtension
}
