package com.lorrenia.quasato.user.model

import com.google.gson.annotations.SerializedName

/** The room a user is in now (a KTV or live room), shown as a label by the user's row. */
class UserRoomModel {
    @SerializedName("room_type")
    var roomType: String? = null

    @SerializedName("room_id")
    var roomId: String? = null

    /** Set once the label has been shown (its show is logged only the first time). */
    var isShow: Boolean = false
}
