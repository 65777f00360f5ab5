package com.lorrenia.quasato.core.toolkit

import android.app.Application
import android.content.Context
import android.content.res.Resources

/**
 * Static access to the running application: the process's Application object, its context and
 * resources. The application is the one Android created for this process (ActivityThread's current
 * application, read when this class is first used), so nothing has to register it.
 */
class App private constructor() {

    companion object {
        @JvmField
        val INSTANCE: Application = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Application

        init {
            INSTANCE.registerActivityLifecycleCallbacks(ActivityLifecycleTracker)
        }

        @JvmStatic
        val applicationContext: Context
            get() = INSTANCE.applicationContext

        @JvmStatic
        val resources: Resources
            get() = INSTANCE.resources

        @JvmStatic
        fun getAppContext(): Context = applicationContext

        @JvmStatic
        fun getContext(): Context = applicationContext

        @JvmStatic
        fun getString(resId: Int, vararg args: Any?): String =
            if (args.isEmpty()) INSTANCE.getString(resId) else INSTANCE.getString(resId, *args)

        @JvmStatic
        fun registerActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
            INSTANCE.registerActivityLifecycleCallbacks(callback)
        }
    }
}
