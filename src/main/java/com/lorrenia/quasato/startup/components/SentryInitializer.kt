/*
 * Starts Sentry with the application context. Any exception, including a failed cast of
 * applicationContext to Application, is logged and does not stop startup.
 */
package com.lorrenia.quasato.startup.components

import android.app.Application
import android.content.Context
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.startup.AppInitializer
import sentrysetup.SentryHelper

class SentryInitializer : AppInitializer<Unit>() {
    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = false

    override fun create(context: Context) {
        try {
            SentryHelper.start(context.applicationContext as Application)
        } catch (e: Exception) {
            AppLogger.e("Sentry Error", e)
        }
    }
}
