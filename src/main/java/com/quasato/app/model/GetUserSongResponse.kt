package com.quasato.app.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.utils.LoginUtils
import java.io.File

/**
 * A song's data for singing it (`songs/<id>/addition`): its title, cover and lyric file, which the lyric downloader
 * keeps in the lyric folder under the link's file name, and its pitch file. Gson reads it; the JSON keys of the
 * title, cover and lyric are guesses (no file names them).
 */
class GetUserSongResponse {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("cover_image")
    var coverImage: String? = null

    /** The link of the song's lyric file. */
    @SerializedName("lyrics")
    var lyrics: String? = null

    /** The song's pitch file (none: the song has no score). */
    @SerializedName("midi_info")
    var midi_info: MidiInfo? = null

    /** The link of the song's vocal (guide) track; the key is a guess, and nothing downloads it yet. */
    @SerializedName("vocal")
    var vocal: String? = null

    /** The downloaded vocal track's path (in the lyric folder under its link's file name), or "" while it isn't there. */
    fun getVocalPath(context: Context): String {
        val name = LoginUtils.getFileNameFromUrl(vocal) ?: return ""
        val file = File(LoginUtils.getLyricDirPath(context), name)
        return if (file.isFile) file.absolutePath else ""
    }

    /** The lyric as last read from its file. */
    @Transient
    private var lyricInfo: LyricInfo? = null

    /** The lyric file's name: the last part of its link. */
    fun getLyrics_FileName(): String? = LoginUtils.getFileNameFromUrl(lyrics)

    /** The downloaded lyric file's path, or "" while it isn't downloaded. */
    fun getLyricPath(context: Context): String {
        val name = getLyrics_FileName() ?: return ""
        val file = File(LoginUtils.getLyricDirPath(context), name)
        return if (file.isFile) file.absolutePath else ""
    }

    fun deleteLyricFile(context: Context) {
        getLyricPath(context).takeIf { it.isNotEmpty() }?.let { File(it).delete() }
        lyricInfo = null
    }

    /** The lyric read from its downloaded file (null while it isn't downloaded or can't be read). */
    fun getLyricInfo(context: Context): LyricInfo? = getLyricInfo(false, context)

    /** As [getLyricInfo], but with [cached] the lyric read before is given again without reading the file. */
    fun getLyricInfo(cached: Boolean, context: Context): LyricInfo? {
        if (cached) lyricInfo?.let { return it }
        val path = getLyricPath(context)
        lyricInfo = if (path.isEmpty()) null else LyricInfo.fromFile(path)
        return lyricInfo
    }
}
