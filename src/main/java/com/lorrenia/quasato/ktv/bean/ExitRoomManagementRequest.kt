/*
 * Carries a role id and a room id, both defaulting to zero, as public fields.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class ExitRoomManagementRequest {

    @JvmField
    @c_2("role_id")
    var roleId: Int = 0

    @JvmField
    @c_2("room_id")
    var roomId: Long = 0L

}
