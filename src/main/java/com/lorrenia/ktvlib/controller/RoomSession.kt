package com.lorrenia.ktvlib.controller

import com.lorrenia.quasato.ktv.bean.RoomBean

/**
 * The party room kept while its page is minimized: the voice session stays in it, and entering
 * the page again resumes it instead of joining anew. Setting no room ends the minimized session.
 */
object RoomSession {
    private var room: RoomBean? = null

    @JvmStatic
    fun isMinimized(): Boolean = room != null

    @JvmStatic
    fun getRoom(): RoomBean? = room

    @JvmStatic
    fun setRoom(room: RoomBean?) {
        this.room = room
    }
}
