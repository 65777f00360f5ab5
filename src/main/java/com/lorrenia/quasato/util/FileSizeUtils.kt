package com.lorrenia.quasato.util

import com.lorrenia.quasato.core.toolkit.FileUtils
import java.io.File

/** Sizes of files and folders on the device. */
object FileSizeUtils {
    /** The bytes of a file, or of all files under a folder; 0 for none. */
    @JvmStatic
    fun getSize(file: File?): Long = FileUtils.getFileSize(file?.path)
}
