/*
 * Request carrying a room id and an on/off status for the group-pet feature; status defaults to
 * STATUS_CLOSE, so a new request means off.
 */
package com.lorrenia.quasato.ktv.bean

import annotation.ConfigKey

/**
 * 设置团宠开启关闭请求
 */
data class SetMultiIntimacyOperationRequest(
        /**
         * 房间id
         */
        @JvmField
        @ConfigKey("room_id")
        var roomId: Long = 0L,
        /**
         * 状态（0 关闭 1 开启）
         */
        @JvmField
        @ConfigKey("intimacy_status")
        var status: Int = STATUS_CLOSE
) {
    companion object {
        const val STATUS_OPEN = 1
        const val STATUS_CLOSE = 0
    }

}
