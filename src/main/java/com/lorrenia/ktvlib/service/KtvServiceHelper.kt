package com.lorrenia.ktvlib.service

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * Starts and stops KtvForegroundService, handing it the room name that titles its notification.
 */
internal object KtvServiceHelper {

    fun startService(context: Context, roomName: String?) {
        val intent = Intent(context, KtvForegroundService::class.java)
            .putExtra(KtvForegroundService.EXTRA_ROOM_NAME, roomName)
        ContextCompat.startForegroundService(context, intent)
    }

    fun stopService(context: Context) {
        context.stopService(Intent(context, KtvForegroundService::class.java))
    }
}
