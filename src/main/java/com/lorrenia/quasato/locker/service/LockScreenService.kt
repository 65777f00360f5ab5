/*
 * A started service that cannot be bound: it takes a LockScreenManager in onCreate and registers
 * with GuideHelper, and when GuideHelper sends an Int equal to GuideHelper.lockCode it asks that
 * manager to stop for this service. The observer added in onCreate is removed in onDestroy, so
 * notifications reach the service only while it is alive.
 */
package com.lorrenia.quasato.locker.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.core.MelodiApplication
import observers.GuideHelper
import logging.AppLogger
import lockscreen.LockScreenManager
import java.util.Observable
import java.util.Observer

class LockScreenService : Service(), Observer {

    private var locker: LockScreenManager? = null

    /**
     * Binding is refused by throwing, so the service can only be used through startService.
     */
    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not Support")
    }

    override fun onCreate() {
        super.onCreate()
        locker = MelodiApplication.getWorkConfiguration().getComponent()
        GuideHelper.addObserver(this)
    }

    override fun onDestroy() {
        GuideHelper.deleteObserver(this)
        super.onDestroy()
    }

    override fun update(observable: Observable?, any: Any?) {
        // Handling is handed to gm0.a_2.a().scheduleDirect instead of running on the notifying
        // thread.
        gm0.a_2.a().scheduleDirect {
            if (any is Int) {
                if (any == GuideHelper.lockCode) {
                    // Skipped when the component lookup in onCreate gave null.
                    locker?.stop(this@LockScreenService)
                } else if (any == GuideHelper.unlockCode) {
                }
            }
        }
    }

    companion object Starter {
        fun start(context: Context?) {
            context?.apply {
                // Any exception from startService is logged and not rethrown, and a null context
                // does nothing.
                try {
                    startService(Intent(context, LockScreenService::class.java))
                } catch (e: Exception) {
                    AppLogger.d(e)
                }
            }
        }
    }
}
