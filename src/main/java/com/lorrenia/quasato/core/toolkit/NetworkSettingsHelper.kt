/*
 * Opens the system's wireless settings, or the main settings page when nothing handles that
 * screen; a null context does nothing.
 */
package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Opens the system's network settings, where the user can turn the network on. */
object NetworkSettingsHelper {
    @JvmStatic
    fun openNetworkSettings(context: Context?) {
        context ?: return
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        if (intent.resolveActivity(context.packageManager) == null) intent.action = Settings.ACTION_SETTINGS
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A failed start is swallowed, so callers never see it throw.
        runCatching { context.startActivity(intent) }
    }

    @JvmStatic
    fun openSettings(context: Context?) = openNetworkSettings(context)
}
