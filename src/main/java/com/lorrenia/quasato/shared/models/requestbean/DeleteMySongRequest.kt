package com.lorrenia.quasato.shared.models.requestbean

import com.google.gson.annotations.SerializedName

/** Deletes the user's songs: those named, or all of them. */
class DeleteMySongRequest(
    @SerializedName("song_ids") val songIds: List<String>?,
    @SerializedName("delete_all") val deleteAll: Boolean
)
