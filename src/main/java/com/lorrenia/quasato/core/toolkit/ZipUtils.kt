package com.lorrenia.quasato.core.toolkit

import java.io.File

/** Unpacks a zip ([FileUtils.unzip]) and says where: whether it worked, and the folder. */
object ZipUtils {
    @JvmStatic
    fun unzip(zip: File, targetDir: String): Pair<Boolean, String?> = unzip(zip, targetDir, true)

    /** [unzip], saying whether files already in the folder are written over (they always are). */
    @JvmStatic
    fun unzip(zip: File, targetDir: String, overwrite: Boolean): Pair<Boolean, String?> =
        FileUtils.unzip(zip, targetDir).let { Pair(it, if (it) targetDir else null) }
}
