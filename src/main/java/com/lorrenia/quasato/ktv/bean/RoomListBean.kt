package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A page of rooms, with the server's paging callback for the next page. */
class RoomListBean {
    @SerializedName("rooms") var rooms: List<RoomBean>? = null
    @SerializedName("callback") var callback: String? = null
}
