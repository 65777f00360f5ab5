package com.lorrenia.ktvlib

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

/** Enters a party room by its id, from the room's privilege card. */
object KtvRoomEnterHelper {
    /** Enters room [roomId] ([level] the room's level, as the card shows it) by its party_room link. */
    @JvmStatic
    fun enterRoom(context: Context, roomId: Long, level: Int) {
        DeeplinkRouter.open(context, DeepLinks.getPartyRoomUrl(roomId, "room_privilege_card"))
    }
}
