package com.lorrenia.quasato.core.toolkit

import java.io.Closeable

/** Closing streams and files without caring whether the close fails. */
object CloseUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }
}
