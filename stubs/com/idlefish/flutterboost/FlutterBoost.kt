package com.idlefish.flutterboost

import android.app.Application

/**
 * Stand-in for the Flutter host that the relationship page starts and talks to (Flutter can't be had here; the page
 * imports it under the short names lk0.IntentFactory and ef.FriendRelationFormatter): initialize starts no engine, and
 * sendEvent, an event for the Flutter pages, reaches none, as no Flutter page runs.
 */
class FlutterBoost private constructor() {

    fun initialize(app: Application, callback: Any?) {
    }

    fun sendEvent(name: String, args: Map<String, Any?>?) {
    }

    companion object {
        @JvmField
        val instance = FlutterBoost()

        @JvmStatic
        fun getInstance(): FlutterBoost = instance
    }
}
