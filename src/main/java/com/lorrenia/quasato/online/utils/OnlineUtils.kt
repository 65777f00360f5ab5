package com.lorrenia.quasato.online.utils

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

/** The party room a listed user is in: whether it can be joined, and opening it. */
object OnlineUtils {

    /** A room can be joined when it has an id. */
    @JvmStatic
    fun canJoin(roomType: String?, roomId: String?): Boolean = !roomId.isNullOrEmpty()

    /** Opens the room's page by its link, telling it where the user came from ([source]) and how ([event]). */
    @JvmStatic
    fun joinRoom(context: Context?, roomId: String?, event: String?, trackingInfo: String?, source: String?): Boolean {
        if (roomId.isNullOrEmpty()) return false
        return DeeplinkRouter.openUrl(context, DeepLinks.getPartyRoomUrlByRoomId(roomId, source, event))
    }
}
