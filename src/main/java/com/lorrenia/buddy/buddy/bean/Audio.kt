/*
 * Parcelable audio clip whose fields map to JSON keys through SerializedName. Duration must be
 * supplied; the song id, url and lyric may be null.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcelable
import json.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Audio(
    // 音频对应的音乐ID
    @SerializedName("song_id")
    val songId: String? = null,
    // 音频url
    @SerializedName("url")
    val url: String? = null,
    //音频歌词
    @SerializedName("lyric")
    val lyric: String? = null,
    // 音频时长
    @SerializedName("duration")
    val duration: Int,
) : Parcelable
