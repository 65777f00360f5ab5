/*
 * Describes one room background image: its lock state, level, time left and whether it is
 * selected.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class KtvBgImgBean{
    /** 背景ID */
    @JvmField
    @c_2("id")
    var id: Int = 0

    /** 类型: 1.任务背景; 2.活动背景 */
    @JvmField
    var bgType = TYPE_TASK

    /** 图标地址 */
    @JvmField
    @c_2("icon")
    var icon: String? = null

    /** 是否解锁 0.未解锁; 1.解锁 */
    @JvmField
    @c_2("unlock")
    var unlock = STATE_LOCK

    /** 背景升级等级 */
    @JvmField
    @c_2("level")
    var level: Int = 0

    /** 背景有效期 */
    @JvmField
    @c_2("remaining_time")
    var remainingTime: Long = 0

    /**
     * Has no key annotation and starts at 0, so it holds whatever value other code assigns.
     */
    @JvmField
    var expiredElapsedTime = 0L

    @JvmField
    @c_2("is_selected")
    var isSelected: Boolean = false

    companion object {
        const val STATE_LOCK = 0
        const val STATE_UNLOCKED = 1
        const val TYPE_TASK = 1
        const val TYPE_ACTIVITY = 2
    }
}
