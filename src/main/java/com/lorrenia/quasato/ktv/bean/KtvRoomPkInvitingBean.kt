package com.lorrenia.quasato.ktv.bean

import serialization.ConfigKey

/** A page of rooms to invite to a PK, and the link of the next page (blank: the last). */
class KtvRoomPkInvitingBean {
    @ConfigKey("call_back")
    var callback: String? = null

    @ConfigKey("room_list")
    var roomList: List<KtvRoomPkInvitingRoomBean>? = null
}
