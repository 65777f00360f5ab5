package com.lorrenia.quasato.online.utils

import app.prefs.AppPrefs

/** The party rooms' stored flags: the dot on the menu's seat-application button until the list is opened. */
object OnlinePrefs {
    private const val KEY_APPLY_SEAT_DOT = "online_apply_seat_dot_visible"

    @JvmStatic
    fun setApplySeatDotVisible(visible: Boolean) = AppPrefs.putBoolean(KEY_APPLY_SEAT_DOT, visible)
}
