/*
 * Holds a single Int room id, zero by default.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import he.c_2

class RequestInviteRequest {

    //房间id
    @JvmField
    @c_2("room_id")
    var roomId: Int = 0
}
