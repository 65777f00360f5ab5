/*
 * Holds one song record as read from JSON, with each property's SerializedName giving the
 * snake_case key it maps to, such as artist_avatar for artistAvatar. Every property is nullable
 * and has no default, so code that reads a SongModel must handle any field being null. Numeric
 * fields mix Int, Long and Double, with crc32 held as a Long.
 */
package com.lorrenia.quasato.detail

import androidx.annotation.Keep
import json.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so the property
 * names and annotations stay as declared for name-based mapping.
 */
@Keep
data class SongModel(
    @SerializedName("artist") val artist: String?,
    @SerializedName("artist_avatar") val artistAvatar: String?,
    @SerializedName("artist_id") val artistId: String?,
    @SerializedName("artist_name_hant") val artistNameHant: String?,
    @SerializedName("can_challenge") val canChallenge: Int?,
    @SerializedName("chorus_enabled") val chorusEnabled: Int?,
    @SerializedName("copyright_scope") val copyrightScope: Int?,
    @SerializedName("cover_image") val coverImage: String?,
    @SerializedName("crc32") val crc32: Long?,
    @SerializedName("description") val description: String?,
    @SerializedName("duration") val duration: Double?,
    @SerializedName("id") val id: String?,
    @SerializedName("instrumental") val instrumental: String?,
    @SerializedName("instrumental_filesize") val instrumentalFilesize: Int?,
    @SerializedName("instrumental_low") val instrumentalLow: String?,
    @SerializedName("instrumental_update_time") val instrumentalUpdateTime: Int?,
    @SerializedName("language") val language: String?,
    @SerializedName("loud_lra") val loudLra: Double?,
    @SerializedName("loud_peak") val loudPeak: Double?,
    @SerializedName("loudness") val loudness: Double?,
    @SerializedName("lyric_url") val lyricUrl: String?,
    @SerializedName("record_count") val recordCount: Int?,
    @SerializedName("show_desc") val showDesc: String?,
    @SerializedName("show_type") val showType: Int?,
    @SerializedName("sing_start_time") val singStartTime: Int?,
    @SerializedName("song_src") val songSrc: Int?,
    @SerializedName("status") val status: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("total_time") val totalTime: Int?
)
