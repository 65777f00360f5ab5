package com.lorrenia.quasato.core.toolkit

import android.app.Activity

/** The message tab's "turn on push" link: opens the system page of the app's notification settings. */
object PushSettingsNavigator {
    @JvmStatic
    fun openSettings(activity: Activity?) {
        activity?.let { NetworkUtils.openNotificationSettings(it) }
    }
}
