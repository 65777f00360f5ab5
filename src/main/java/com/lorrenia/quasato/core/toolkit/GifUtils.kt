package com.lorrenia.quasato.core.toolkit

/** Tells GIF images apart by their path or URL. */
object GifUtils {

    /** Whether [path] (a file path or URL, its query aside) ends in ".gif", in any case. */
    @JvmStatic
    fun isGif(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return path.substringBefore('?').endsWith(".gif", ignoreCase = true)
    }
}
