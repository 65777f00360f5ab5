package com.lorrenia.ktvlib.controller

import com.lorrenia.ktvlib.service.KtvForegroundService

/** What the KTV room runs: the room's foreground service is up while a KTV room is running. */
object KtvController {
    @JvmStatic
    val isKtvRunning: Boolean
        get() = KtvForegroundService.isRunning()
}
