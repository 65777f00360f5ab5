package com.lorrenia.ktvlib.base.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.AppHolder
import app.deeplink.DeeplinkRouter

/** The joined room's seats' commands as the room's info bar reaches them (the one shared instance, from the locator). */
class SeatViewModel : ViewModel() {
    /** The joined room's settings page, by its link (no page of the first commit answers it yet). */
    fun openRoomSetting(context: Context?) {
        val roomId = AppHolder.getRoomManager().currentRoomId()
        if (roomId != 0L) DeeplinkRouter.openUrl(context, "sm://partyroomsetting/?roomId=$roomId")
    }
}
