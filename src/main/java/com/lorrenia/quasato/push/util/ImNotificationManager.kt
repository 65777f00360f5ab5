/*
 * Stores each incoming chat push in the notification database on a background thread and, only
 * when the insert returns a row id other than -1, records its receipt with both FCM priorities. It
 * then passes the push to showNotification and records that it was shown.
 */
package com.lorrenia.quasato.push.util

import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.push.bean.NotificationBean
import com.lorrenia.quasato.push.database.NotificationDatabase
import com.lorrenia.quasato.user.UserManager
import upload.BackgroundExecutor

/** Chat pushes: each kept once in the notification database (`DBChatNotification`) and shown. */
object ImNotificationManager {
    /**
     * Category value stored with every chat row written here.
     */
    private const val CATEGORY_IM = 1

    @JvmStatic
    fun saveImMessage(notification: NotificationBean, origPrio: Int, currentPrio: Int) {
        BackgroundExecutor.execute(Runnable {
            // The row key is the push's uniqueId, falling back to its id. A target user id that is
            // missing or not numeric is stored as 0. The whole bean is kept as its JSON.
            val rowId = NotificationDatabase.instance.getNotificationDao().insert(
                notification.uniqueId ?: notification.id, UserManager.currentUserIdLong(), CATEGORY_IM,
                notification.targetUserId?.toLongOrNull() ?: 0L, System.currentTimeMillis(),
                Gsons.getInstance().toJson(notification), notification.pushType
            )
            // A row id of -1 ends the work here, so that push is neither tracked nor shown.
            if (rowId == -1L) return@Runnable
            NotificationShower.trackReceived(notification) {
                put("fcm_original_priority", origPrio)
                put("fcm_priority", currentPrio)
            }
            showNotification(AppContextHolder.getAppContext(), notification)
            NotificationShower.logShown(notification)
        })
    }
}
