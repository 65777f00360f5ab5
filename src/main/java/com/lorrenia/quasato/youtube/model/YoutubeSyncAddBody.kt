package com.lorrenia.quasato.youtube.model

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: a YouTube video to sync to a song of a playlist. */
class YoutubeSyncAddBody(
    @SerializedName("playlist_id") val playlistId: Long,
    @SerializedName("song_name") val songName: String?,
    @SerializedName("link") val link: String,
    @SerializedName("song_id") val songId: String?
)
