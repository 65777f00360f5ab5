package com.lorrenia.ktvlib.base.bean

class CheckRoomStatus(
    //检测类型[退出房间，后台化房间，进入另一个房间，只检查不处理]
    val checkType: Int
) {
    companion object {
        const val CHECK_TYPE_QUIT = 0

        const val CHECK_TYPE_MINIMIZE = 1

        const val CHECK_TYPE_SWITCH = 2

        const val CHECK_TYPE_CHECK_ONLY = 3

        const val HANDLE_WAY_CONFIRM_DIALOG = 0

        const val HANDLE_WAY_TOAST = 1

        const val STATUS_IDLE = 0

        const val STATUS_PARTICIPATING = 1

        /**
         * Instances from here start with roomStatusCode STATUS_IDLE, so isIdle is true and
         * isParticipating is false until the code is changed.
         */
        @JvmStatic
        fun newIdleInstance(checkType: Int) = CheckRoomStatus(checkType).apply {
            roomStatusCode = STATUS_IDLE
        }
    }

    /**
     * Any roomStatusCode other than 0 or 1 makes both isParticipating and isIdle false.
     */
    val isParticipating get() = roomStatusCode == STATUS_PARTICIPATING

    val isIdle get() = roomStatusCode == STATUS_IDLE

    //处理方式[确认弹窗，Toast]
    var handleWay: Int = 0

    //房间是否进行中
    var roomStatusCode: Int = 0
    var roomStatusText: String? = null
    var switchObj: Any? = null

    // The status dialog's cancel button leaves the room (the owner's back press on the room content page).
    var isNegativeToExit: Boolean = false
}
