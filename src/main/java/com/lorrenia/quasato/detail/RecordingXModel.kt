/*
 * Holds one recording's descriptive data as an immutable value: media and cover links, dimensions,
 * counts, owner and song identifiers, and visibility flags. Each property is paired through c_2
 * with a snake_case key string.
 */
package com.lorrenia.quasato.detail

import androidx.annotation.Keep
import he.c_2

/**
 * Every property except the three Booleans is nullable with no default, so a caller must pass each
 * one, even if only as null. isCoverUploaded, isPublic and videoAvailable fall back to false when
 * a Kotlin caller leaves them out.
 */
@Keep
data class RecordingXModel(
    @c_2("collect_num")
    val collectNum: Int?,
    @c_2("cover_height")
    val coverHeight: Int?,
    @c_2("cover_image")
    val coverImage: String?,
    @c_2("cover_width")
    val coverWidth: Int?,
    @c_2("duration")
    val duration: Int?,
    @c_2("height")
    val height: Int?,
    @c_2("id")
    val id: String?,
    @c_2("is_cover_uploaded")
    val isCoverUploaded: Boolean = false,
    @c_2("is_public")
    val isPublic: Boolean = false,
    @c_2("media_type")
    val mediaType: String?,
    @c_2("media_url")
    val mediaUrl: String?,
    @c_2("mp4_media_url")
    val mp4MediaUrl: String?,
    @c_2("mv_header_url")
    val mvHeaderUrl: String?,
    @c_2("player")
    val player: Int?,
    @c_2("publish_time")
    val publishTime: Int?,
    @c_2("share_mp4")
    val shareMp4: String?,
    @c_2("sm_id")
    val smId: String?,
    @c_2("small_cover_image")
    val smallCoverImage: String?,
    @c_2("song_id")
    val songId: String?,
    @c_2("start_media_type")
    val startMediaType: String?,
    @c_2("start_recording_id")
    val startRecordingId: String?,
    @c_2("user_id")
    val userId: String?,
    @c_2("video_available")
    val videoAvailable: Boolean = false,
    @c_2("views")
    val views: Int?,
    @c_2("web_url")
    val webUrl: String?,
    @c_2("width")
    val width: Int?
)
