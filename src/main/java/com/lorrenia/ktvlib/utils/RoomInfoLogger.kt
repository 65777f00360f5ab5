package com.lorrenia.ktvlib.utils

import analytics.AnalyticsTracker

/** The room info bar's click logs. */
object RoomInfoLogger {
    @JvmStatic
    fun logRoomIdClick() {
        AnalyticsTracker.getInstance().recordClick("party_room", "room_id", null, null)
    }
}
