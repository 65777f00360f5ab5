package com.lorrenia.quasato.push.util

import app.prefs.AppPrefs

/**
 * Keeps the device's push token. A new token from the messaging service is stored; a refresh with
 * no token at hand registers the stored one again, if there is one.
 */
object PushTokenManager {

    @JvmStatic
    fun registerToken(token: String) {
        AppPrefs.setDeviceToken(token)
    }

    @JvmStatic
    fun refreshToken() {
        AppPrefs.getDeviceToken().takeIf { it.isNotEmpty() }?.let { registerToken(it) }
    }
}
