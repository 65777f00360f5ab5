package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** The legendary rank of a PK season. */
class KtvRoomPkSeasonLegendBean {

    /** A room on the legendary rank. */
    class LegendBean {
        @SerializedName("room_name")
        var roomName: String? = null

        @SerializedName("cover_image")
        var coverImage: String? = null

        @SerializedName("level_star")
        var levelStar: Int = 0
    }
}
