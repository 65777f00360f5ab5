package com.lorrenia.quasato.user.level

import android.app.Activity
import android.content.Context
import com.lorrenia.quasato.user.UserManager

/**
 * Checks, once a day unless forced, the signed-in user's level: the day's check is kept per user.
 */
class UserLevelManager {
    fun check(activity: Activity, force: Boolean): Boolean {
        val uid = UserManager.getCurrentUserId() ?: return false
        val prefs = activity.getSharedPreferences("user_level", Context.MODE_PRIVATE)
        val day = System.currentTimeMillis() / DAY
        if (!force && prefs.getLong(uid, -1L) == day) return false
        prefs.edit().putLong(uid, day).apply()
        return true
    }

    private companion object {
        const val DAY = 24 * 60 * 60 * 1000L
    }
}
