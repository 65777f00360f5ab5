package com.lorrenia.quasato.shared.analytics

import android.os.Bundle

/** An analytics event with its parameters, as the room content page (arch.NewContentFragment) logs it: Firebase's. */
object AnalyticsLogger {
    @JvmStatic
    fun logEvent(name: String, params: Bundle?) = FirebaseTracker.logEvent(name, params)

    @JvmStatic
    fun log(name: String, params: Params) = logEvent(name, params.bundle)

    /** An event's parameters, put one by one. */
    class Params {
        val bundle = Bundle()

        fun put(key: String, value: Any?): Params = apply { bundle.putString(key, value?.toString()) }

        fun putString(key: String, value: String?): Params = apply { bundle.putString(key, value) }

        fun putInt(key: String, value: Int): Params = apply { bundle.putInt(key, value) }

        fun putLong(key: String, value: Long): Params = apply { bundle.putLong(key, value) }

        fun putDouble(key: String, value: Double): Params = apply { bundle.putDouble(key, value) }
    }
}
