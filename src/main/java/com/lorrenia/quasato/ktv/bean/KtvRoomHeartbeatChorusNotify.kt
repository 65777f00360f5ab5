/*
 * Holds a room heartbeat-chorus push: notifyType is a string that names the push kind, and
 * notifyData is its payload as a string, null by default. The companion holds a not-found error
 * code and a match-result type string, and MatchResult describes the fields of a match result.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusRoomInfo
import he.c_2

/** 房间心动合唱推送信息 */
class KtvRoomHeartbeatChorusNotify(
        var notifyType: String? = "",
        var notifyData: String? = null) {

    companion object {
        /**
         * Same value that the errorCode field's comment documents as "not matched".
         */
        const val MATCH_NOT_FOUND = 108003
        /** 匹配结果 */
        const val MATCH_RESULT = "match_result"
    }

    data class MatchResult(
            /** 匹配状态 1-成功 */
            @c_2("state")
            val state: Int,
            /** 匹配的房间ID */
            @c_2("room_id")
            val roomId: Long,
            /** 网关 */
            @c_2("gateway")
            val gateway: HeartbeatChorusRoomInfo.GatewayInfo?,
            /** 匹配错误码, 108003-未匹配到 */
            @c_2("error_code")
            val errorCode: Int,
            /** 是否免费 */
            @c_2("is_free")
            val isFree: Boolean,
            /** 匹配到的人的 uid*/
            @c_2("match_uid")
            val matchUid: Long = 0,
    ) {
        /**
         * Success depends only on state equalling 1; any other value, including 0, is a failure
         * whatever errorCode holds.
         */
        fun isSuccess(): Boolean {
            return state == 1
        }
    }
}
