package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** The signed-in user's relation to a room: the roles they hold in it. */
class RoomRelationBean {
    @SerializedName("roles")
    var roles: List<Int>? = null
}
