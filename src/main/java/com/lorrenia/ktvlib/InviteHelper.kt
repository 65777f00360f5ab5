package com.lorrenia.ktvlib

import android.app.Activity
import app.AppHolder
import com.lorrenia.ktvlib.base.viewmodel.SeatViewModel

/**
 * Invites friends to a room (the room drawer's invite entry): the joined room's share sheet, whose targets are the
 * user's friends and chats. No file of the first commit holds it: written from the KTV menu's call.
 */
object InviteHelper {
    @JvmStatic
    fun showInvite(activity: Activity?, roomId: Long) {
        if (activity == null || AppHolder.getRoomManager().currentRoomId() != roomId) return
        locator.ServiceLocator.get(SeatViewModel::class.java).share(activity)
    }
}
