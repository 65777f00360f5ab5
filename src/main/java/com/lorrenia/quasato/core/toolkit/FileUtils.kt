package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.net.Uri
import java.io.File

/** Files by path or File: whether they exist, deleting (folders with all they hold), copying, folders. */
object FileUtils {
    private fun fileOf(path: Any?): File? = when (path) {
        is File -> path
        is String -> if (path.isEmpty()) null else File(path)
        else -> null
    }

    @JvmStatic
    fun exists(path: Any?): Boolean = fileOf(path)?.exists() == true

    @JvmStatic
    fun isFileExist(path: Any?): Boolean = exists(path)

    @JvmStatic
    fun isFileExists(path: Any?): Boolean = exists(path)

    /** Deletes the file, or the folder with everything in it; true when nothing is left there. */
    @JvmStatic
    fun delete(path: Any?): Boolean {
        val file = fileOf(path) ?: return false
        return !file.exists() || file.deleteRecursively()
    }

    @JvmStatic
    fun deleteFile(path: Any?): Boolean = delete(path)

    /** Copies a file over the target (making its folder); false when the source is missing or a copy fails. */
    @JvmStatic
    fun copyFile(from: Any?, to: Any?): Boolean {
        val source = fileOf(from) ?: return false
        val target = fileOf(to) ?: return false
        if (!source.isFile) return false
        return try {
            source.copyTo(target, overwrite = true)
            true
        } catch (e: java.io.IOException) {
            false
        }
    }

    /** Makes the folder and its parents; true when it is there afterwards. */
    @JvmStatic
    fun mkdirs(path: Any?): Boolean {
        val dir = fileOf(path) ?: return false
        return dir.isDirectory || dir.mkdirs()
    }

    /** A uri for the file that other apps can be handed (content:// through the app's file provider). */
    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri = try {
        androidx.core.content.FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    } catch (e: IllegalArgumentException) {
        Uri.fromFile(file)
    }
}
