package com.lorrenia.quasato.strategy

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import app.AppInfo
import b11.j_2
import b11.m_2
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.push.R
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.mipmap

/**
 * Shows the badge count through one fixed-ID notification. It is open so the Apus variant can
 * reuse setNotificationBadgeNum.
 */
open class CustomStrategyBadgeNotification : BadgeStrategy {
    companion object {
        /**
         * This one ID is the notification ID and the PendingIntent request code, so each new badge
         * replaces the previous one.
         */
        private const val NOTIFICATION_ID = 111
        private const val NOTIFICATION_CHANNEL_ID = "11"
        private const val NOTIFICATION_CHANNEL_NAME = "Update"
    }

    fun optInBackground() {
    }

    override fun clearStrategyNumber() {
        //重置桌面角标，只有手机中有角标才去重置
        if (StrategyBadgeHelper.isBadgeVisible()) {
            val notificationManager = AppContextHolder.context()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(NOTIFICATION_ID)
            StrategyBadgeHelper.setBadgeVisible(false)
        }
    }

    //是否为Xiaomi手机
    private fun isXiaoMiPhone(): Boolean {
        // True only when a11.b_2.g returns false and the manufacturer contains "Xiaomi", in any
        // letter case.
        return !a11.b_2.g(AppContextHolder.context()) && Build.MANUFACTURER.contains("Xiaomi", ignoreCase = true)
    }

    protected fun setNotificationBadgeNum(badgeNumber: Int) {
        val notificationManager = AppContextHolder.context().getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // The old notification is cancelled first, so the new count is posted fresh rather than
        // updated in place.
        notificationManager.cancel(NOTIFICATION_ID)
        val localIntent = Intent(AppContextHolder.context(), AppInfo.mainActivityClass())
        localIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there. FLAG_ONE_SHOT lets the intent be sent once.
        val mPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                AppContextHolder.context(), NOTIFICATION_ID, localIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                AppContextHolder.context(), NOTIFICATION_ID, localIntent,
                PendingIntent.FLAG_ONE_SHOT
            )
        }
        // Channels exist only from Android 8. Creating the channel again with the same ID on every
        // call is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
            )
            // Lets the launcher show a badge for this channel.
            channel.setShowBadge(true)
            channel.description = "Update notice"
            notificationManager.createNotificationChannel(channel)
        }
        val mNotification: Notification = NotificationCompat.Builder(AppContextHolder.context(), NOTIFICATION_CHANNEL_ID)
            .r(ResourceUtils.getString(string.o80))
            .n(ResourceUtils.getColor(color.G0))
            .q(ResourceUtils.getString(string.GM))
            .k(true)
            .D(badgeNumber)
            .p(mPendingIntent)
            .I(R.drawable.d)
            .setLargeIcon(ResourceUtils.getBitmap(mipmap.a))
            .build()
        // Called with the built notification and count before it is posted.
        a11.b_2.d(AppContextHolder.context(), mNotification, badgeNumber)
        notificationManager.notify(NOTIFICATION_ID, mNotification)
    }

    override fun setStrategyNumber(number: Int) {
        setNotificationBadgeNum(number)
        StrategyBadgeHelper.setBadgeVisible(true)
    }

    /**
     * 检测是否是当前的 启动器 当前支持设备
     * @return 当前启动器是否在 支持列表中
     */
     protected fun isContainCurrentLauncher(launcherNameList: MutableList<String>): Boolean {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        // This resolves the default home app. When nothing resolves, "none" is used, which matches
        // only if the list holds "none".
        val res: ResolveInfo? = AppContextHolder.context().packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val packageName: String = if (res != null) res.activityInfo.packageName else "none"
        return launcherNameList.contains(packageName)
    }

    override fun isMatching(): Boolean {
        val list = mutableListOf<String>()
        list.addAll(m_2().getSupportLaunchers())
        // Launchers from j_2 count only on Android 8 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            list.addAll(j_2().getSupportLaunchers())
        }
        // Matches when the current launcher is listed or the Xiaomi check passes.
        return isContainCurrentLauncher(list) || isXiaoMiPhone()
    }
}
