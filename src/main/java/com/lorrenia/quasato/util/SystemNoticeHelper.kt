package com.lorrenia.quasato.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.lorrenia.quasato.core.toolkit.App
import com.melodi.android.melodi.R

/**
 * Asks the user, at most once a day, to switch on the system notices (the app's notifications)
 * when they are off, from the settings page of the system.
 */
object SystemNoticeHelper {
    private const val PREFS = "system_notice"
    private const val KEY_LAST = "last_notice_time"
    private const val INTERVAL = 24 * 60 * 60 * 1000L

    private var dialog: AlertDialog? = null

    private fun prefs() = App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** When the notice was last shown (0 if never). */
    @JvmStatic
    fun getLastNoticeTime(): Long = prefs().getLong(KEY_LAST, 0L)

    @JvmStatic
    fun showIfNeeded(activity: Activity) {
        if (activity.isFinishing || dialog?.isShowing == true) return
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) return
        if (System.currentTimeMillis() - getLastNoticeTime() < INTERVAL) return
        prefs().edit().putLong(KEY_LAST, System.currentTimeMillis()).apply()
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.system_notice_message)
            .setPositiveButton(R.string.system_notice_open) { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Drops the notice once notifications are on again. */
    @JvmStatic
    fun refresh(activity: Activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) dismiss()
    }

    @JvmStatic
    fun onPause(activity: Activity) {
    }

    @JvmStatic
    fun onStop(activity: Activity) {
        dismiss()
    }

    private fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
