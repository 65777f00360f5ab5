/*
 * Wraps the AppsFlyer SDK so that the UID lookup and event logging reach the SDK only in the
 * production environment. A local enabled flag, set through setEnabled, gates only setHost, which
 * also ignores a null or empty host.
 */
package com.lorrenia.quasato.shared.analytics

import android.content.Context
import com.appsflyer.AppsFlyerLib
import prefs.AppEnvironment

object AppsFlyerTracker {
    private var enabled = false

    fun getAppsFlyerUid(context: Context): String = if (AppEnvironment.isProduction()) {
        AppsFlyerLib.getInstance().getAppsFlyerUID(context)
    } else {
        ""
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        if (AppEnvironment.isProduction()) {
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues)
        }
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun setHost(host: String?) {
        if (enabled && !host.isNullOrEmpty()) {
            AppsFlyerLib.getInstance().setHost("", host)
        }
    }
}
