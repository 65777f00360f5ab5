package com.lorrenia.quasato.general.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The songs added to or removed from a room's song library (ApiService's addRoomSongs and
 * deleteRoomSongs); the search page carries it to its room song picker.
 */
@Parcelize
class RoomEditSongBean(
    @SerializedName("room_id") var roomId: Long = 0,
    @SerializedName("song_ids") var songIds: List<String?>? = null
) : Parcelable
