package com.lorrenia.ktvlib.utils

/** The common parameters of a room page's report (the joined room's id); the page adds its own. */
object ReportParams {
    @JvmStatic
    fun createParams(): HashMap<String, Any?> = hashMapOf("room_id" to app.AppHolder.getRoomManager().currentRoomId())
}
