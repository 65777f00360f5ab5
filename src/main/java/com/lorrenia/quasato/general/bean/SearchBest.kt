package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.shared.models.search.SearchRoomBean

/** The search's best match: one song, artist, user, tag or room, as its type says, with a match score (percent). */
class SearchBest {
    @SerializedName("type") var type: String? = null
    @SerializedName("score") var score: Int = 0
    @SerializedName("song") var song: SearchSong? = null
    @SerializedName("artist") var artist: SearchArtist? = null
    @SerializedName("user") var user: SearchUser? = null
    @SerializedName("tag") var tag: SearchTag? = null
    @SerializedName("room") var room: SearchRoomBean? = null
    @SerializedName("tips") var tips: String? = null

    fun hasTypeSong() = type == "song"
    fun hasTypeArtist() = type == "artist"
    fun hasTypeUser() = type == "user"
    fun hasTypeTag() = type == "tag"
    fun hasTypeRoom() = type == "room"
}
