package com.lorrenia.quasato.shared.models.requestbean

import com.google.gson.annotations.SerializedName

/** Adds a song to the user's collected songs, or takes it out. */
class CollectionMySongRequest(
    @SerializedName("song_id") val songId: Long,
    @SerializedName("collect") val collect: Boolean
)
