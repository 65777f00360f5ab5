package com.lorrenia.quasato.online.utils

import android.content.Context
import app.live.router.LiveRouter

/** Opens the room a listed user is in (a live or a party room) by its link; [Callback] hears that it was opened. */
object RoomJoinHelper {
    interface Callback {
        fun onFinished()
    }

    @JvmStatic
    fun joinRoom(context: Context, roomType: String?, roomId: String?, userId: String?, source: String, callback: Callback?) {
        LiveRouter.enterRoom(context, roomType, roomId, userId, source, null)
        callback?.onFinished()
    }
}
