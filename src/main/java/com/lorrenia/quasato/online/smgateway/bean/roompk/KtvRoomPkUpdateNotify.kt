/*
 * Score update for a running PK, covering per-seat scores, the seat MVP, top users, the starlight
 * added and summed, and the gift sender.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

import json.SerializedName

class KtvRoomPkUpdateNotify {
    /**
     * Keys are Long ids and values are Int scores.
     */
    @JvmField
    @SerializedName("screen_seat_score")
    var screenSeatScore: Map<Long, Int>? = null
    @JvmField
    @SerializedName("screen_seat_mvp")
    var screenSeatmvp: Long? = null
    @JvmField
    @SerializedName("top_users")
    var topUsers: List<UserInfo>? = null
    @JvmField
    @SerializedName("pk_id")
    var roomPkId: String? = null
    /**
     * add_starlight is the amount added by this update, and sum_starlight is the running total.
     */
    @JvmField
    @SerializedName("add_starlight")
    var addStarLight = 0
    @JvmField
    @SerializedName("sum_starlight")
    var sumStarLight = 0
    /**
     * Defaults to 0 when the payload omits it.
     */
    @JvmField
    @SerializedName("send_to_room_id")
    var sendToRoomId: Long = 0
    @JvmField
    @SerializedName("send_gift_user")
    var sendGiftUser: UserInfo? = null
    @JvmField
    @SerializedName("pk_type")
    var pkType = 0
}
