package com.lorrenia.quasato.ktv.bean.feed

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.ktv.bean.PartyRankRoomData

/** One day's top rooms of a ranking: the day's title and its ranked rooms (keys a guess). */
class PartyHonorRoomListBean {
    @SerializedName("dt") var dt: String? = null
    @SerializedName("list") var list: List<PartyRankRoomData>? = null
}
