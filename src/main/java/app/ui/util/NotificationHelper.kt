/*
 * Builds the ongoing notification a foreground service posts, using the app's own icon and label.
 * It returns the notification together with the fixed id to post it under. On Android O and later,
 * it first creates the notification's low-importance channel if the channel is missing.
 */
package app.ui.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * The notification a foreground service shows while it runs (screen capture for a live): its id
 * and the notification, on a low-importance channel of its own.
 */
object NotificationHelper {
    private const val FOREGROUND_CHANNEL_ID = "foreground_service"
    private const val FOREGROUND_NOTIFICATION_ID = 0x5C01

    @JvmStatic
    fun createForegroundNotification(context: Context): Pair<Int?, Notification> {
        // Notification channels exist only from API 26; below that, the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Checking first leaves an existing channel as it is rather than creating it again on
            // every call.
            if (manager.getNotificationChannel(FOREGROUND_CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(FOREGROUND_CHANNEL_ID, "Screen capture", NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
        val notification = NotificationCompat.Builder(context, FOREGROUND_CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
            .setOngoing(true)
            .build()
        return FOREGROUND_NOTIFICATION_ID to notification
    }
}
