package com.lorrenia.quasato.push.recommend

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.push.recommend.entity.RecommendNotificationBean
import com.lorrenia.quasato.shared.resource.R
import errorreport.ErrorReporter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiManager

/**
 * The resident notification that recommends a recording: the API gives the recommendation
 * (sm/resident_notification); tapping it opens the recording and its action asks for another
 * (both through [RecommendNotificationReceiver]).
 */
object RecommendNotificationManager {
    private const val NOTIFICATION_ID = 1002
    private const val CHANNEL_ID = "recommend_notification"

    private var recommendation: RecommendNotificationBean? = null
    private var request: Disposable? = null

    private val context: Context get() = AppContextHolder.getContext()

    /** Asks the API for a new recommendation and shows it. */
    fun refresh() {
        request?.dispose()
        request = ApiManager.getInstance().getApiHolder().getApiService().getRecommendNotificationData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                recommendation = it
                show()
            }, { ErrorReporter.report(it) })
    }

    /** Shows the recommendation kept, or asks for one when there is none yet. */
    fun show() {
        val notification = buildNotification() ?: return refresh()
        try {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            ErrorReporter.report(e)
        }
    }

    /** The notification of the recommendation kept; null while there is none. */
    fun buildNotification(): Notification? {
        val bean = recommendation ?: return null
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.recommend_notification_channel))
                .setShowBadge(false)
                .build()
        )
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(bean.nickName)
            .setContentText(bean.description)
            .setOngoing(true)
            .setContentIntent(broadcast(1, "com.lorrenia.quasato.action.recommend.open", bean.smId))
            .addAction(0, context.getString(R.string.recommend_notification_refresh),
                broadcast(2, "com.lorrenia.quasato.action.recommend.refresh", bean.smId))
            .build()
    }

    /** Takes the notification away and stops asking for recommendations. */
    fun release() {
        request?.dispose()
        request = null
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    private fun broadcast(requestCode: Int, action: String, smId: String?): PendingIntent {
        val intent = Intent(context, RecommendNotificationReceiver::class.java)
            .setAction(action)
            .putExtra("key_sm_id", smId)
        return PendingIntent.getBroadcast(context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
