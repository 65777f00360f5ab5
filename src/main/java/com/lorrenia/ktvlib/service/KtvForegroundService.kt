/*
 * Foreground service that keeps a persistent low-importance notification naming the current room.
 * onCreate starts it in the foreground with a default text, and each start command with a
 * non-empty room name either updates the notification in place or starts the foreground state
 * again. The running flag lives in the companion object, so isRunning reports it to callers
 * outside the service. It is set only after startForeground succeeds and is cleared in onDestroy.
 * Failures are reported to analytics instead of being thrown.
 */
package com.lorrenia.ktvlib.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.push.R
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder
import com.lorrenia.quasato.shared.resource.R as ResourceR

internal class KtvForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Foreground starts here with a default text, before onStartCommand runs. The first
        // command therefore finds running true and only replaces the text with the room name.
        startForegroundSafely(ResourceUtils.getStringById(ResourceR.string.NS))
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
    }

    /**
     * START_NOT_STICKY is returned on every path, so the system does not recreate the service with
     * a null intent after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val roomName = intent?.getStringExtra(EXTRA_ROOM_NAME)
        // A missing or empty room name leaves the current notification as it is.
        if (roomName.isNullOrEmpty()) {
            return START_NOT_STICKY
        }

        if (running) {
            updateNotificationTitle(roomName)
        } else {
            startForegroundSafely(roomName)
        }

        return START_NOT_STICKY
    }

    /**
     * If the channel or startForeground fails, the failure is logged and the service stops itself;
     * running stays false in that case.
     */
    private fun startForegroundSafely(roomName: String?) {
        try {
            createChannel()
            startForeground(NOTIFY_ID, buildNotification(roomName))
            running = true
        } catch (e: Exception) {
            AnalyticsTracker2.track(
                "dev_ktv_keep_alive_alive_start_service", EventBuilder()
                    .put("step", "startForegroundSafe")
                    .put("status", "error")
                    .put("error_msg", e.message.orEmpty())
            )
            stopSelf()
        }
    }

    /**
     * Posting with the same NOTIFY_ID replaces the existing notification instead of adding a
     * second one.
     */
    private fun updateNotificationTitle(roomName: String?) {
        try {
            val notification = buildNotification(roomName)
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(NOTIFY_ID, notification)
        } catch (e: Exception) {
            AnalyticsTracker2.track(
                "dev_ktv_keep_alive_alive_update_service", EventBuilder()
                    .put("step", "updateNotificationTitle")
                    .put("status", "error")
                    .put("error_msg", e.message.orEmpty())
            )
        }

    }


    /**
     * Channels exist only from API 26, so older versions skip this step. An existing channel is
     * left untouched, and a failure here is logged without stopping the following startForeground
     * attempt.
     */
    private fun createChannel() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        try {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID)
            if (channel == null) {
                val newChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
                notificationManager.createNotificationChannel(newChannel)
            }
        } catch (e: Exception) {
            AnalyticsTracker2.track(
                "dev_ktv_keep_alive_alive_start_service", EventBuilder()
                    .put("step", "createNotificationChannel")
                    .put("status", "error")
                    .put("error_msg", e.message.orEmpty())
            )
        }
    }

    private fun buildNotification(roomName: String?): Notification {
        // Tapping the notification reopens the app's launcher activity; if there is no launch
        // intent, the notification gets no content intent.
        val notificationIntent = packageManager.getLaunchIntentForPackage(packageName)
        notificationIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        val pendingIntent =
            if (notificationIntent != null) PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ) else null

        // Only alerting once keeps later title updates from sounding or vibrating again, and
        // ongoing keeps the user from swiping it away.
        return NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(getString(ResourceR.string.xr))
            .setContentText(roomName ?: "")
            .setSmallIcon(R.drawable.d)
            .setColor(Color.WHITE)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(1)
            .setContentIntent(pendingIntent)
            .build()
    }

    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "ktv_foreground_service_channel_id"
        private const val NOTIFICATION_CHANNEL_NAME = "ktv_foreground_service_channel_name"
        const val EXTRA_ROOM_NAME = "extra_room_name"
        private const val NOTIFY_ID = 10001

        /**
         * Volatile because the flag is written by the service and read through isRunning from
         * other threads.
         */
        @Volatile
        private var running = false

        fun isRunning() = running
    }
}
