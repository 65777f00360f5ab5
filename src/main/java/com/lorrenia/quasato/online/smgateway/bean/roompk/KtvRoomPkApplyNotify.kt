/*
 * Holds a room PK apply notification whose fields are matched to keys through ConfigKey.
 * fromRoomInfo nests a KtvRoomPkRoomInfo, and oddsRate stays an unparsed string.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import serialization.ConfigKey

class KtvRoomPkApplyNotify {
    @JvmField
    @ConfigKey("pk_id")
    var roomPkId: String? = null

    @JvmField
    @ConfigKey("pk_type")
    var pkType = 0

    @JvmField
    @ConfigKey("pk_duration")
    var pkDuration: Long = 0

    @JvmField
    @ConfigKey("expire_time")
    var expireTime: Long = 0

    @JvmField
    @ConfigKey("apply_count")
    var applyCount = 0

    @JvmField
    @ConfigKey("online_user")
    var roomOnlineUser = 0

    /**
     * Nullable, so readers must check it before use.
     */
    @JvmField
    @ConfigKey("from_room_info")
    var fromRoomInfo: KtvRoomPkRoomInfo? = null

    @JvmField
    @ConfigKey("odds_rate")
    var oddsRate: String? = null
}
