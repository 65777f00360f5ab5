package com.lorrenia.ktvlib.utils

/** The common parameters of a room page's report (the joined room's id); the page adds its own. */
object ReportParams {
    @JvmStatic
    fun createParams(): HashMap<String, Any?> = hashMapOf("room_id" to app.AppHolder.getRoomManager().currentRoomId())

    /** The user invited the room's listeners to a gather (the grab-mic menu's gather button): reported with the room. */
    @JvmStatic
    fun recordGatherInvite() = analytics.AnalyticsTracker.getInstance().sendEvent("party_room", "gather_invite", null, createParams())
}
