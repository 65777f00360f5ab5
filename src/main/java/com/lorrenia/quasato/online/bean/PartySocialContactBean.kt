package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.ktv.bean.square.RoomContent

/**
 * The rooms of the user's contacts on the party home: the row's title and its "more" text, the
 * rooms, and the create entry's text and picture; the "more" entry shows from [roomMax] rooms.
 */
class PartySocialContactBean : BaseResponse() {
    @SerializedName("title") @JvmField var title: String? = null
    @SerializedName("entrance_text") @JvmField var entranceText: String? = null
    @SerializedName("room_list") @JvmField var roomList: List<RoomContent>? = null
    @SerializedName("room_max") @JvmField var roomMax: Int? = null
    @SerializedName("create_desc") @JvmField var createDesc: String? = null
    @SerializedName("room_image") @JvmField var roomImage: String? = null
}
