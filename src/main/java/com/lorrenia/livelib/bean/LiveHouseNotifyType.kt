/*
 * Lists the string constants for the values that LiveHouseNotifyBean's type field refers to.
 */
package com.lorrenia.livelib.bean

class LiveHouseNotifyType {
    /**
     * As const val members of a companion object, these are read as
     * LiveHouseNotifyType.MSG_TYPE_... without an instance and are inlined at compile time.
     */
    companion object {
        /**
         * 开始直播
         */
        const val MSG_TYPE_LIVE_HOUSE_START = "live_house_start"

        const val MSG_TYPE_LIVE_HOUSE_UPDATE = "live_house_update"

        const val MSG_TYPE_LIVE_HOUSE_PRE = "live_house_pre"

        /**
         * 中断
         */
        const val MSG_TYPE_LIVE_HOUSE_INTERRUPT = "live_house_interrupt"

        /**
         * 恢复
         */
        const val MSG_TYPE_LIVE_HOUSE_RESUME = "live_house_resume"

        /**
         * 整个live house结束
         */
        const val MSG_TYPE_LIVE_HOUSE_STOP = "live_house_stop"
    }
}
