package com.lorrenia.quasato.push.util

import android.content.Context
import com.lorrenia.quasato.core.toolkit.AppContextHolder

/** The notification permission as last seen (the push guide reports it only when it has changed since). */
object NotificationStatusStore {
    private val prefs by lazy { AppContextHolder.app.getSharedPreferences("notification_status", Context.MODE_PRIVATE) }

    /** Whether notifications were on when last seen; on before any. */
    fun getLastStatus(): Boolean = prefs.getBoolean("last_status", true)

    fun saveStatus(enabled: Boolean) = prefs.edit().putBoolean("last_status", enabled).apply()
}
