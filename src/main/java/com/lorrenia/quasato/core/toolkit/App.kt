package com.lorrenia.quasato.core.toolkit

import android.app.Application
import android.content.Context
import android.content.ContextWrapper

/**
 * Static access to the running application. App itself is a context wrapping the process's
 * Application object (`App.getString(...)`, `isNetworkAvailable(App)`), and App.INSTANCE is that
 * Application. It is the one Android created for this process (ActivityThread's current
 * application, read when this class is first used), so nothing has to register it.
 */
class App private constructor() {

    companion object : ContextWrapper(null) {
        @JvmField
        val INSTANCE: Application = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Application

        init {
            attachBaseContext(INSTANCE)
            INSTANCE.registerActivityLifecycleCallbacks(ActivityLifecycleTracker)
        }

        @JvmStatic
        fun getAppContext(): Context = INSTANCE.applicationContext

        @JvmStatic
        fun getContext(): Context = INSTANCE.applicationContext

        @JvmStatic
        fun registerActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
            INSTANCE.registerActivityLifecycleCallbacks(callback)
        }
    }
}
