package com.lorrenia.quasato.utils

import android.content.Context
import android.net.Uri
import java.io.File

/** The app's file paths for downloads: the lyric and download folders and a download's file name. */
object LoginUtils {

    /** The folder the downloaded lyrics are kept in, made if missing. */
    @JvmStatic
    fun getLyricDirPath(context: Context): String {
        val dir = File(context.filesDir, "lyric")
        dir.mkdirs()
        return dir.absolutePath
    }

    /** The file [fileName] in the room PK animations' folder [folderName] (made if missing), in the app's files. */
    @JvmStatic
    fun getKTVRoomPKAnimPath(folderName: String, fileName: String): String {
        val dir = File(File(com.lorrenia.quasato.core.toolkit.AppContextHolder.getApplication().filesDir, "ktv_room_pk_anim"), folderName)
        dir.mkdirs()
        return File(dir, fileName).absolutePath
    }

    /** The folder downloaded song files (MIDI) are kept in. */
    @JvmStatic
    fun getDownloadDir(context: Context): String = File(context.filesDir, "download").absolutePath

    /** The folder a song's pitch guide (MIDI) is kept in: the download folder, where the tone setting reads it. */
    @JvmStatic
    fun getMidiDirPath(context: Context): String = File(getDownloadDir(context)).also { it.mkdirs() }.absolutePath

    /** A download's file name for a [version] of [url]: "version_name", so a new version gets a new file. */
    @JvmStatic
    fun getFileNameFromUrl(url: String?, version: Long?): String? =
        getFileNameFromUrl(url)?.let { "${version}_$it" }

    /** The last path segment of [url], or null when it has none. */
    @JvmStatic
    fun getFileNameFromUrl(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        return Uri.parse(url).lastPathSegment?.takeIf { it.isNotEmpty() }
    }
}
