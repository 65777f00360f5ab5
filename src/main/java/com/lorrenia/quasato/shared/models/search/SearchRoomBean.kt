package com.lorrenia.quasato.shared.models.search

import com.google.gson.annotations.SerializedName

/**
 * A live room found by search. index, pos and page are set on the client when the room is shown,
 * for the search logs.
 */
class SearchRoomBean {
    @SerializedName("room_id")
    var roomId: String? = null

    @SerializedName("room_name")
    var roomName: String? = null

    @SerializedName("profile_image")
    var profileImage: String? = null

    @SerializedName("singer_people_count")
    var singerPeopleCount: Int = 0

    @SerializedName("online_people_count")
    var onlinePeopleCount: Int = 0

    @SerializedName("level")
    var level: Int = 0

    @SerializedName("level_image_url")
    var levelImageUrl: String? = null

    /** The server's ranking info, sent back with the search logs. */
    @SerializedName("r_info")
    var rInfo: String? = null

    @Transient
    var index: Int = 0

    @Transient
    var pos: Int = 0

    @Transient
    var page: Int = 0

    @Transient
    var logIndex: Int = 0
}
