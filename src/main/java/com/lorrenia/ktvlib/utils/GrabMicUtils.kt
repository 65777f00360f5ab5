package com.lorrenia.ktvlib.utils

import app.AppHolder

/** The grab-mic game's helpers: the room the user is in (0 when none). */
object GrabMicUtils {
    @JvmStatic
    fun getCurrentRoomId(): Long = AppHolder.currentRoomId
}
