package com.lorrenia.livelib.bean

import androidx.annotation.DrawableRes

/**
 * One action of a multi-player seat's operate panel: its id (7 invite, 61 join, 1 send gift,
 * 5 follow, 21/22 camera, ...), its icon and its label.
 */
data class LiveRoomPlayerOperateBean(
    var id: Int = 0,
    @DrawableRes var resId: Int = 0,
    var desc: String? = null
)
