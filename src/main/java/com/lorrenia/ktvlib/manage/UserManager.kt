package com.lorrenia.ktvlib.manage

import app.AppHolder

/** The users' roles in the party room the app is in (AppHolder's join answer); released when the room is left. */
object UserManager {
    @JvmStatic
    fun release() {
        AppHolder.setJoinRoomRes(null)
    }
}
