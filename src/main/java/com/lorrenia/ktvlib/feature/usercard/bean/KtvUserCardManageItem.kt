/*
 * Holds only integer codes for user card management actions, numbered 1 to 11 without gaps or
 * repeats; the class has no instance state.
 */
package com.lorrenia.ktvlib.feature.usercard.bean

class KtvUserCardManageItem {
    companion object {
        const val MANAGE_REMOVE_CO_OWNER = 1
        const val MANAGE_SET_CO_OWNER = 2
        /* 设管理员 */
        const val MANAGE_SET_ADMIN = 3
        /* 取消管理员 */
        const val MANAGE_REMOVE_ADMIN = 4
        /* 设主唱 */
        const val MANAGE_SET_LEAD_SINGER = 5
        /* 取消主唱 */
        const val MANAGE_REMOVE_LEAD_SINGER = 6
        /* 踢出房间 7天 */
        const val MANAGE_REMOVE_FROM_ROOM_7 = 7
        /* 踢出房间 永久 */
        const val MANAGE_REMOVE_FROM_ROOM_FOREVER = 8
        /* 举报 */
        const val MANAGE_REPORT = 9
        /**
         * Host codes follow report, so a new code should take 12 to stay unique.
         */
        const val MANAGE_SET_HOST = 10
        const val MANAGE_REMOVE_HOST = 11
    }
}
