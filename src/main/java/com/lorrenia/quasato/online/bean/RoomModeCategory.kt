/*
 * String constants for the category of a room mode entry: a room mode or a link.
 */
package com.lorrenia.quasato.online.bean

class RoomModeCategory {
    companion object {
        // 房间模式
        const val CATEGORY_ROOM_MODE = "room_mode"
        // 链接
        const val CATEGORY_LINK = "link"
    }

}
