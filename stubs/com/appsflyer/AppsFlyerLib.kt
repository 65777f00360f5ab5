// Stands in for the AppsFlyer attribution SDK (com.appsflyer.AppsFlyerLib), which is not served here:
// it keeps the events it is sent and the host it is given, and gives each install one random uid.
package com.appsflyer

import android.content.Context
import java.util.UUID

class AppsFlyerLib private constructor() {
    private val uid = UUID.randomUUID().toString()

    /** The events logged, in order: name and values. */
    val events = mutableListOf<Pair<String, Map<String, Any>?>>()

    var host: String? = null
        private set

    fun getAppsFlyerUID(context: Context): String = uid

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        events.add(eventName to eventValues)
    }

    fun setHost(prefix: String, host: String) {
        this.host = prefix + host
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
