package com.lorrenia.quasato.core.toolkit

import android.app.Application
import android.content.Context

/**
 * The running application and its context, for code that has no context of its own: the one that
 * attached itself, else App's (the process's application).
 */
object AppContextHolder {
    private var attached: Application? = null

    @JvmStatic
    fun attach(application: Application) {
        attached = application
    }

    @JvmStatic
    fun getApplication(): Application = attached ?: App.INSTANCE

    @JvmStatic
    fun application(): Application = getApplication()

    @JvmStatic
    fun getApp(): Application = getApplication()

    @JvmStatic
    fun get(): Application = getApplication()

    @JvmStatic
    fun requireAppContext(): Context = getApplication().applicationContext

    @JvmStatic
    fun getContext(): Context = getApplication().applicationContext

    @JvmStatic
    fun context(): Context = getContext()

    @JvmStatic
    fun getAppContext(): Context = getContext()

    @JvmStatic
    fun appContext(): Context = getContext()

    @get:JvmName("contextValue")
    val context: Context
        get() = getContext()

    @get:JvmName("appValue")
    val app: Application
        get() = getApplication()

    @get:JvmName("instanceValue")
    val instance: AppContextHolder
        get() = this

    @JvmStatic
    fun getApplicationContext(): Context = getContext()

    /** A play position or length in ms as "mm:ss" (players' progress labels). */
    @JvmStatic
    fun formatTime(millis: Int): String = com.lorrenia.quasato.core.toolkit.date.DateFormatter.formatDuration(millis.toLong())

    @JvmStatic
    fun formatDuration(millis: Int): String = formatTime(millis)
}
