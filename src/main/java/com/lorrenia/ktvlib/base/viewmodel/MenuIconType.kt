package com.lorrenia.ktvlib.base.viewmodel

/** What a room's menu icon decorates: the bulletin board's background, the chat bubble, the seats. */
object MenuIconType {
    const val BULLETIN_BOARD_BG = 1
    const val MSG_BUBBLE_BG = 2
    const val SEAT_BG = 3
    const val SEAT_ANIM = 4
    const val MENU_ICON = 5
}
