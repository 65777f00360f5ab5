/*
 * Upper-limit privilege state of a KTV room: privilege flags, an open status and popup texts
 * parsed from JSON, plus a local expiry time.
 */
package com.lorrenia.quasato.online.bean

import android.os.SystemClock
import com.google.gson.annotations.SerializedName

class KtvRoomUpperLimitStatus {

    companion object {

        //未开启
        const val OPEN_STATUS_NOT_OPEN = 1

        //开启倒计时中
        const val OPEN_STATUS_OPENING = 2

        //开启
        const val OPEN_STATUS_HAS_OPENED = 3

        //在其他房间开启
        const val OPEN_STATUS_ANOTHER_ROOM_OPENING = 4

        //在其他房间开启完成了
        const val OPEN_STATUS_ANOTHER_ROOM_HAS_OPENED = 5
    }

    //0-无特权；1-有特权
    @JvmField
    @SerializedName("room_has_open_privilege")
    var roomHasOpenPrivilege = 0

    //0-无特权；1-有特权
    @JvmField
    @SerializedName("user_has_open_privilege")
    var userHasOpenPrivilege = 0

    //特权开启状态
    @JvmField
    @SerializedName("open_status")
    var openStatus = 1

    //弹窗标题
    @JvmField
    @SerializedName("status_title")
    var statusTitle: String? = null

    //弹窗状态
    @JvmField
    @SerializedName("status_desc")
    var statusDesc: String? = null

    //倒计时时间
    @JvmField
    @SerializedName("count_down")
    var countDown = 0

    //失效的时间戳，ELAPSED_REALTIME，单位毫秒
    @JvmField
    var expiredElapsedTime = 0L

    fun isPrivilegeOpening() = openStatus == OPEN_STATUS_OPENING

    fun isRoomHasOpenPrivilege() = roomHasOpenPrivilege == 1

    fun isUserHasOpenPrivilege() = userHasOpenPrivilege == 1

    /**
     * True only while the status is OPEN_STATUS_OPENING and the expiry is still ahead. For
     * example, with expiredElapsedTime 10000 and elapsedRealtime 9500 the gap is 500, so it is
     * true; at 10000 the gap is 0 and it returns false.
     */
    fun needShowCountdown() =
        openStatus == OPEN_STATUS_OPENING && expiredElapsedTime - SystemClock.elapsedRealtime() > 0
}
