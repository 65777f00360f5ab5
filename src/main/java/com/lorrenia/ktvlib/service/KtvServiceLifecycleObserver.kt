/*
 * Ties the KTV foreground service to a lifecycle owner: it asks the service helper to start the
 * service when the owner is created and to stop it when the owner is destroyed. The room name is
 * read from the provider only when the start actually runs. Each start or stop attempt is reported
 * to analytics as complete or error together with the room id, and exceptions are caught there.
 */
package com.lorrenia.ktvlib.service

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder

internal class KtvServiceLifecycleObserver(
    private val context: Context,
    private val roomId: Long?,
    private val roomNameProvider: (() -> String?)?
) : DefaultLifecycleObserver {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The same Runnable instance is kept so that onDestroy can remove exactly the pending start.
     */
    private val startRunnable = Runnable(::startServiceIfNeeded)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // On API 31 and later the start is posted 100 ms later on the main thread instead of
        // running inside onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            handler.postDelayed(startRunnable, 100L)
        } else {
            startServiceIfNeeded()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Removing the pending start first means an owner destroyed within the 100 ms delay never
        // starts the service after the stop.
        handler.removeCallbacks(startRunnable)
        stopServiceIfNeeded()
    }

    private fun startServiceIfNeeded() {
        try {
            // A null provider or a null result passes a null room name to the helper.
            KtvServiceHelper.startService(context, roomNameProvider?.invoke())
            AnalyticsTracker2.track(
                "dev_ktv_keep_alive_alive_start_service", EventBuilder()
                    .put("step", "startServiceIfNeeded")
                    .putLong("room_id", roomId)
                    .put("status", "complete")
            )
        } catch (e: Exception) {
            AnalyticsTracker2.track(
                "dev_ktv_keep_alive_alive_start_service", EventBuilder()
                    .put("step", "startServiceIfNeeded")
                    .putLong("room_id", roomId)
                    .put("status", "error")
                    .put("error_msg", e.message)
            )
        }
    }

    private fun stopServiceIfNeeded() {
        try {
            KtvServiceHelper.stopService(context)
            AnalyticsTracker2.track(
                "dev_ktv_keep_alive_alive_stop_service", EventBuilder()
                    .put("step", "stopServiceIfNeeded")
                    .putLong("room_id", roomId)
                    .put("status", "complete")
            )
        } catch (e: Exception) {
            AnalyticsTracker2.track(
                "dev_ktv_keep_alive_alive_stop_service", EventBuilder()
                    .put("step", "stopServiceIfNeeded")
                    .putLong("room_id", roomId)
                    .put("status", "error")
                    .put("error_msg", e.message)
            )
        }
    }
}
