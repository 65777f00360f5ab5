package com.lorrenia.quasato.youtube.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it: one YouTube sync of a
 * playlist's song, with its state (0 syncing, 1 synced, 2 failed), progress and failure reason.
 */
@Parcelize
class YoutubeSyncDetail(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("playlist_id") var playlistId: String? = null,
    @SerializedName("playlist_name") var playlistName: String? = null,
    @SerializedName("song_name") var songName: String? = null,
    @SerializedName("sm_cover") var smCover: String? = null,
    @SerializedName("status") var status: Int? = null,
    @SerializedName("progress") var progress: Float? = null,
    @SerializedName("reason") var reason: String? = null
) : Parcelable
