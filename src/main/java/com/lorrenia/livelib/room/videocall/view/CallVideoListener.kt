package com.lorrenia.livelib.room.videocall.view

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** What a live room's call views ask their room for. */
interface CallVideoListener {
    /** A tap on a caller's tile: 1 video, 2 a viewer's tap, 3 the anchor's, 4 audio only. */
    fun onCallViewAction(action: Int, userInfo: UserInfo?)

    /** The user tapped the own tile. */
    fun onSelfActionClick()

    fun onHangUp()

    fun onExitSplitScreen(userInfo: UserInfo?)
}
