/*
 * Keeps the recommended notification running as a started service while the user preference and
 * app config allow it. Callers use the companion start, startForeground and stop. onCreate
 * registers with UserEventBus and creates and updates a RecommendNotifier, a login event updates
 * it again, and releaseService undoes this on destroy or timeout.
 */
package com.lorrenia.quasato.push.recommend

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

import ca0.AppConfig

import com.lorrenia.quasato.core.toolkit.UserEventBus
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore

import java.util.Observable
import java.util.Observer

import jv0.RecommendNotifier

import errorreport.ErrorReporter

/**
 * 可推荐通知服务
 *
 */
class RecommendNotificationService : Service(), Observer {
    private var notifier: RecommendNotifier? = null

    companion object {
        private var tag = this.javaClass.toString()
        /**
         * When false, onStartCommand tries to enter the foreground. It starts as true, and only
         * setEnabled changes it.
         */
        private var enabled = true

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun getTag() = tag

        fun start(context: Context?) {
            // A restricted user, a false shouldRun or a null context skips the start. Start errors
            // are reported instead of thrown.
            if (!UserManager.isRestricted() && shouldRun() && context != null) {
                try {
                    context.applicationContext.startService(Intent(context, RecommendNotificationService::class.java))
                    getTag()
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
        }

        fun startForeground(context: Context?) {
            if (!UserManager.isRestricted() && shouldRun() && context != null) {
                try {
                    // Uses the same checks as start, but ContextCompat uses startForegroundService
                    // on Android O and later.
                    ContextCompat.startForegroundService(
                        context,
                        Intent(
                            context,
                            RecommendNotificationService::class.java
                        )
                    )
                    getTag()
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
        }

        fun stop(context: Context?) {
            context?.apply {
                context.applicationContext.stopService(Intent(this, RecommendNotificationService::class.java))
            }
        }

        fun shouldRun(): Boolean {
            getTag()
            // Both the stored user preference and the app config switch must be true.
            return UserStore.userPreference201
                && AppConfig.isRecommendNotificationEnabled()
        }

    }

    private fun showForegroundNotification() {
        try {
            // Foreground is only entered below Android O. A null notification throws at !!, and
            // the exception is caught and printed, so the service stays in the background.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val notification: Notification = RecommendNotificationManager.buildNotification()!!
                startForeground(1002, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun releaseService() {
        RecommendNotificationManager.release()
        UserEventBus.deleteObserver(this)
        // Removing the observer stops a finished service from reacting to later login events.
        stopForeground(true)
        this@RecommendNotificationService.stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        // If the conditions fail at creation, neither the observer nor the notifier exists, so
        // later updates do nothing.
        if (shouldRun()) {
            UserEventBus.addObserver(this)
            notifier = RecommendNotifier()
            notifier?.update(false, true)
        }
    }

    override fun onDestroy() {
        releaseService()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!enabled) {
            showForegroundNotification()
        }
        return START_STICKY_COMPATIBILITY
    }

    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        releaseService()
        stopSelf()
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is Int) {
            // A login event updates the notification only if shouldRun still holds. Logout and
            // other events change nothing.
            if (arg == UserEventBus.getLoginEvent() && shouldRun()) {
                notifier?.update(true, false)
            } else if (arg == UserEventBus.getLogoutEvent()) {
                // nothing to do for this event
            }
        }
    }

}
