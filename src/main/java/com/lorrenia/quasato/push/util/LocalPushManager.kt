/*
 * Decides when to enqueue one-shot LocalPushWorker jobs from an A/B-test config, and hooks up the
 * events that request them. start registers a user-event observer and a Wi-Fi state receiver,
 * makes an immediate request and schedules a two-hourly LocalPushPeriodicWorker. triggerPush gates
 * every request on the config being present, the hour lying outside 23:00–08:00, the time since
 * AppConfig's last push and the stored push count. It then passes the numeric action code to the
 * worker.
 */
package com.lorrenia.quasato.push.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import ca0.AppConfig
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.UserEventBus
import com.lorrenia.quasato.push.bean.LocalPushConfig
import com.lorrenia.quasato.push.worker.LocalPushPeriodicWorker
import com.lorrenia.quasato.push.worker.LocalPushWorker
import com.lorrenia.quasato.shared.abtest.AbTestManager
import ma0.ThreadUtils
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

object LocalPushManager {

    /**
     * Fetched once on first use; a null value makes every triggerPush call return early for the
     * rest of the process.
     */
    private val config: LocalPushConfig? by lazy { loadConfig() }

    private fun loadConfig(): LocalPushConfig? {
        return AbTestManager.fetchValue("local_push", LocalPushConfig::class.java)
    }

    /**
     * Action codes are 4 from here, 2 from the user-event observer and 3 from the Wi-Fi receiver.
     */
    fun start() {
        registerNetworkObserver()
        registerWifiReceiver()
        triggerPush(4)
        schedulePeriodicWork()
    }

    private fun registerNetworkObserver() {
        // Requests a push only when the posted argument equals UserEventBus.getCurrentEvent().
        UserEventBus.addObserver { _, arg ->
            if (arg == UserEventBus.getCurrentEvent()) {
                triggerPush(2)
            }
        }
    }

    private fun registerWifiReceiver() {
        val filter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        }
        // Registers an exported receiver whose callbacks run on ThreadUtils.handler().
        ContextCompat.registerReceiver(
            AppContextHolder.getAppContext(),
            NetworkCallbackImpl(),
            filter,
            null,
            ThreadUtils.handler(),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    private fun schedulePeriodicWork() {
        // The first run comes after the 2-hour initial delay, then roughly every 2 hours as
        // WorkManager allows.
        val workRequest = PeriodicWorkRequestBuilder<LocalPushPeriodicWorker>(2, TimeUnit.HOURS)
            .setInitialDelay(2, TimeUnit.HOURS)
            .build()
        WorkManager.getInstance(AppContextHolder.getAppContext()).enqueue(workRequest)
    }

    fun triggerPush(action: Int) {
        val pushConfig = config ?: return
        val cal = Calendar.getInstance()
        if (cal[Calendar.HOUR_OF_DAY] >= 23 || cal[Calendar.HOUR_OF_DAY] < 8) return

        // interval is compared against a difference of millisecond timestamps;
        // LocalNotificationManager sets the last push time whenever a payload parses.
        if (cal.timeInMillis - AppConfig.getLastPushTime() <= pushConfig.interval) return
        // Stops requesting once the stored count reaches times.
        if (AppConfig.getPushCount() >= pushConfig.times) return

        val inputData = Data.Builder().putInt("action", action).build()
        val workRequest = OneTimeWorkRequestBuilder<LocalPushWorker>().setInputData(inputData).build()
        WorkManager.getInstance(AppContextHolder.getAppContext()).beginWith(workRequest).enqueue()
    }

    class NetworkCallbackImpl : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                // A missing extra reads as 0, which is not WIFI_STATE_ENABLED.
                val connectType = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
                if (connectType == WifiManager.WIFI_STATE_ENABLED) {
                    // Each enabled broadcast starts its own Timer and requests action 3 after 10
                    // s.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            LocalPushManager.triggerPush(3)
                        }
                    }, 10000)
                }
            }
        }
    }
}
