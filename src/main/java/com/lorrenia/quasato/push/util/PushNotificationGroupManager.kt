/*
 * Groups push notifications by push type according to a fold configuration read from the A/B test
 * value notification_fold_config. That value is a JSON map from push type to the number of active
 * notifications that triggers folding. buildGroupKey picks the group a notification belongs to,
 * and showGroupSummary posts a summary for that group once isGroupFull finds enough active members
 * without a summary. Folding happens only on Android N and later.
 */
package com.lorrenia.quasato.push.util

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.app.F
import androidx.core.app.G
import androidx.core.app.I
import androidx.core.app.k
import androidx.core.app.y
import androidx.core.app.z
import androidx.core.app.NotificationManagerCompat
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.push.R
import com.lorrenia.quasato.push.bean.NotificationBean
import com.lorrenia.quasato.shared.abtest.AbTestManager

object PushNotificationGroupManager {
    /**
     * Loaded once per process. A missing A/B value or a null parse result is cached too, which
     * leaves folding off until restart.
     */
    private val foldConfigLazy = lazy { loadFoldConfig() }

    private fun getPushFoldConfig() = foldConfigLazy.value

    private fun loadFoldConfig(): Map<String, Int>? {
        val json = AbTestManager.getString("notification_fold_config")
        return if (json != null) {
            Gsons.getInstance().fromJson(json, object : TypeToken<Map<String, Int>>() {}.type)
        } else null
    }

    /**
     * Returns null below Android N, when there is no config, or when the push type has no entry. A
     * positive entry gives one shared key per push type, "fold_group_key_<pushType>". Zero or a
     * negative value gives a per-notification key built from id, so such notifications are never
     * folded together.
     */
    fun buildGroupKey(notificationBean: NotificationBean): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getPushFoldConfig()?.run {
                get(notificationBean.pushType)?.let {
                    if (it > 0) {
                        "fold_group_key_${notificationBean.pushType}"
                    } else {
                        "fold_group_key_${notificationBean.id}"
                    }
                }
            }
        } else {
            null
        }
    }

    // True when the group holds enough notifications and has no summary yet
    @SuppressLint("NewApi")
    private fun isGroupFull(context: Context, groupKey: String, pushType: String): Boolean {
        // A missing or non-positive limit means the group is never full. Example: with a limit of
        // 3, three active notifications in the group and no summary return true. Once a summary is
        // among them it returns false, so only one summary is posted.
        val foldMaxNum = getPushFoldConfig()?.get(pushType) ?: 0
        if (foldMaxNum > 0) {
            // Reached only after buildGroupKey returned a key, that is on Android N and later,
            // which covers the API level that the lint suppression allows.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return false
            val activeNotifications = notificationManager.activeNotifications ?: return false
            val group = ArrayList<StatusBarNotification>().apply {
                activeNotifications.forEach {
                    if (it.notification.group == groupKey) {
                        add(it)
                    }
                }
            }
            if (group.isNotEmpty()) {
                group.forEach {
                    if (NotificationCompat.isGroupSummary(it.notification)) {
                        return false
                    }
                }
            }
            if (group.size >= foldMaxNum) {
                return true
            }
        }
        return false
    }

    fun showGroupSummary(context: Context, notificationBean: NotificationBean) {
        buildGroupKey(notificationBean)?.let { groupKey ->
            if (isGroupFull(context, groupKey, notificationBean.pushType)) {
                val notification = NotificationCompat.Builder(context, "8")
                    .I(R.drawable.d)
                    .k(true)
                    .G(2)
                    .F(true)
                    .y(groupKey)
                    .z(true)
                    .build()
                // The summary id is localPushId shifted left by two, so 5 becomes 20, and a later
                // summary for the same localPushId replaces this one.
                NotificationManagerCompat.from(context).notify((notificationBean.localPushId shl 2), notification)
            }
        }
    }
}
