/*
 * Holds a room id and an optional list of user ids, null until set.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import he.c_2

class GetJoinRoomRewardRequest {

    //房间id
    @JvmField
    @c_2("room_id")
    var roomId: Long = 0

    //uid列表
    @JvmField
    @c_2("user_ids")
    var uidList: List<Long>? = null

}
