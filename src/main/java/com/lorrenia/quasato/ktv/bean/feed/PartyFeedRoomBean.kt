package com.lorrenia.quasato.ktv.bean.feed

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.ktv.bean.RoomBean

/** A party room as a ranking shows it: its name, display number, level badge, cover and cover frame (keys a guess). */
class PartyFeedRoomBean : BasePartyFeedBean() {
    @SerializedName("room_id") var roomId: Long = 0
    @SerializedName("room_name") var roomName: String? = null
    @SerializedName("index") var index: Int = 0
    @SerializedName("level") var level: Int = 0
    @SerializedName("level_image") var levelImageUrl: String? = null
    @SerializedName("cover_image") var coverImageUrl: String? = null
    @SerializedName("border_image") var borderImageUrl: String? = null

    /** The room to enter. */
    fun toRoomBean(): RoomBean = RoomBean().also {
        it.id = roomId
        it.name = roomName
        it.index = index
        it.level = level
        it.levelImage = levelImageUrl
        it.coverImage = coverImageUrl
    }
}
