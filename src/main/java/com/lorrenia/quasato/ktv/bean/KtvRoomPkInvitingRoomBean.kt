/*
 * Adds the host's name and uid, an odds rate and a room-type icon to RoomBean; @JvmField exposes
 * each as a plain Java field, and hostUid is 0 when unset.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class KtvRoomPkInvitingRoomBean : RoomBean() {
    /** 房主名称 */
    @JvmField
    @c_2("host_name")
    var hostName: String? = null

    /** 房主uid */
    @JvmField
    @c_2("host_uid")
    var hostUid: Long = 0

    /** 赔率 */
    @JvmField
    @c_2("odds_rate")
    var oddsRate: String? = null

    /** 房间类型图标 */
    @JvmField
    @c_2("room_type_icon")
    var roomTypeIcon: String? = null

}
