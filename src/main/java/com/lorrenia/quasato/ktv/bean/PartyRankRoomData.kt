package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.ktv.bean.feed.PartyFeedRoomBean

/** A room's place in a ranking: its rank (1 to 3 shown), score and the room (keys a guess). */
class PartyRankRoomData {
    @SerializedName("rank") var rank: Int = 0
    @SerializedName("rank_score") var rankScore: Long = 0
    @SerializedName("room_info") var roomInfo: PartyFeedRoomBean? = null
}
