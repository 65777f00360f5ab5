package com.lorrenia.quasato.util

import android.content.Context

/** The network features' setup at start: it keeps the application they work with. */
object NetworkUtils {
    @Volatile private var context: Context? = null

    @JvmStatic fun init(context: Context) { this.context = context.applicationContext }
}
