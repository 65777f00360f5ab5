/*
 * Manages the app's notification channels and the notification permission flow. The manager is
 * created lazily on first use, and creating it schedules ensureChannels. On Android O and later,
 * ensureChannels runs syncChannels to remove retired channels and create missing ones, then
 * deleteOldChannels, and records progress in AppSettings so the work is retried only until it
 * succeeds. ensureChannel repairs a single missing channel on demand. Permission requests report
 * status and results to AnalyticsTracker2 and broadcast a PushPermissionEvent, and separate
 * helpers check the default notification text colour, dark mode and sound URIs.
 */
package com.lorrenia.quasato.push.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.UiModeManager
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import bus.AppEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.push.R
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import config.AppSettings
import event.PushPermissionEvent
import java.util.LinkedList
import kotlin.math.sqrt
import report.ErrorReporter
import thread.ThreadUtils

object NotificationUtils {

    /**
     * Within this object it is only constructed in ensureChannel and handed to ErrorReporter; it
     * is not thrown.
     */
    class ChannelNotExistsException(
        message: String,
        cause: Throwable? = null
    ) : Exception(message, cause)

    // Models on which the notification text colour check is skipped
    private val nexusModels = listOf("Nexus 5", "Nexus 5X")

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers share one manager, and
     * createManager, with its channel setup task, runs once per process.
     */
    private val managerLazy: NotificationManagerCompat by lazy { createManager() }

    private fun getNotificationManager() = managerLazy

    /** The app's start sets the channels up under this name: making the manager queues their setup. */
    @JvmStatic
    fun initChannels(context: Context) {
        getNotificationManager()
    }

    /**
     * Builds and registers the channel for a known id, and any other id leaves the builder null so
     * nothing is created. Each id gets its own importance, light, badge, vibration and sound
     * settings, and names and descriptions come from shared string resources.
     */
    private fun createChannel(id: String) {
        val builder = when (id) {
            "2" -> {
                NotificationChannelCompat.Builder(id, NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setName(ResourceUtils.getString(SharedR.string.vM))
                    .setDescription(ResourceUtils.getString(SharedR.string.uM))
                    .setLightsEnabled(true)
                    .setLightColor(Color.GREEN)
                    .setShowBadge(true)
            }
            "1" -> {
                NotificationChannelCompat.Builder(id, NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName(ResourceUtils.getString(SharedR.string.xM))
                    .setDescription(ResourceUtils.getString(SharedR.string.wM))
                    .setLightsEnabled(false)
                    .setShowBadge(false)
            }
            "3" -> {
                NotificationChannelCompat.Builder(id, NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName(ResourceUtils.getString(SharedR.string.zM))
                    .setDescription(ResourceUtils.getString(SharedR.string.yM))
                    .setLightsEnabled(false)
                    .setShowBadge(false)
            }
            "7" -> {
                NotificationChannelCompat.Builder(id, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(ResourceUtils.getString(SharedR.string.EM))
                    .setDescription(ResourceUtils.getString(SharedR.string.n00))
                    .setLightsEnabled(false)
                    .setVibrationEnabled(false)
            }
            "8" -> {
                // Only this channel sets a custom sound, sound 1 from getSoundUri. Channel 9 below
                // passes a null URI, so it plays no sound.
                NotificationChannelCompat.Builder(id, NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setName(ResourceUtils.getString(SharedR.string.DM))
                    .setDescription(ResourceUtils.getString(SharedR.string.AM))
                    .setSound(getSoundUri(AppContextHolder.getContext().packageName, 1), Notification.AUDIO_ATTRIBUTES_DEFAULT)
                    .setLightsEnabled(true)
                    .setShowBadge(true)
            }
            "9" -> {
                NotificationChannelCompat.Builder(id, NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setName(ResourceUtils.getString(SharedR.string.CM))
                    .setDescription(ResourceUtils.getString(SharedR.string.BM))
                    .setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                    .setLightsEnabled(true)
                    .setShowBadge(true)
            }
            else -> null
        }
        builder?.let { getNotificationManager().createNotificationChannel(it.build()) }
    }

    /**
     * Invoked with each permission result: logs whether the user turned notifications on or off,
     * together with the scene, then posts a PushPermissionEvent.
     */
    private fun onPermissionResult(scene: String?, granted: Boolean) {
        AnalyticsTracker2
            .track(
                "common_app_systemnotificationpopup_click",
                AnalyticsTracker2.EventBuilder()
                    .put(
                        "status",
                        if (granted) {
                            "turn_on"
                        } else {
                            "turn_off"
                        }
                    )
                    .put("scene", scene)
            )
        AppEventBus.getInstance().post(PushPermissionEvent())
    }

    private fun <T> invokeCallback(function: (T) -> Unit, o: T) {
        function(o)
    }

    // Breadth-first search for the last non-white text colour in the view tree
    private fun findTextColor(v: ViewGroup?): Int {
        // A null tree returns 0, which has zero red, green and blue and so counts as black in
        // isColorClose.
        if (v == null) return 0
        var color = 0
        try {
            val queue = LinkedList<View>()
            queue.add(v)
            // Only ViewGroups are ever queued, so the cast on the head of the queue holds. A
            // TextView found later in breadth-first order overwrites an earlier one, and white
            // text is skipped.
            while (queue.size > 0) {
                val current = queue.first() as ViewGroup
                for (i in 0 until current.childCount) {
                    with(current.getChildAt(i)) {
                        if (this is ViewGroup) {
                            queue.add(this)
                        } else if (this is TextView && this.currentTextColor != Color.WHITE) {
                            color = this.currentTextColor
                        }
                    }
                }
                queue.remove(current)
            }
        } catch (ex: Exception) {
        }
        // If an exception stops the search, the colour found so far is returned, or 0 if none was
        // found.
        return color
    }

    /**
     * Inflates the default content layout of a bare notification built on channel 1 and reads the
     * system title's colour. If the title is missing or is not a TextView, it falls back to
     * scanning the inflated tree. If building or inflating throws, v stays null and the result is
     * 0.
     */
    private fun getNotificationTextColor(context: Context): Int {
        var v: ViewGroup? = null
        try {
            v = NotificationCompat
                .Builder(context, "1")
                .build()
                .contentView
                .layoutId
                .let { LayoutInflater.from(context).inflate(it, null, false) as ViewGroup }
            (v.findViewById<View>(android.R.id.title) as? TextView)
                ?.let { return it.currentTextColor }
        } catch (ex: Exception) {
        }

        return findTextColor(v)
    }

    // Euclidean distance in RGB space
    private fun isColorClose(a: Int, b: Int): Boolean {
        val redDist = Color.red(a) - Color.red(b)
        val greenDist = Color.green(a) - Color.green(b)
        val blueDist = Color.blue(a) - Color.blue(b)

        // Example: black against grey (100,100,100) gives sqrt(3 × 100²) ≈ 173, which counts as
        // close, while (128,128,128) gives ≈ 222, which does not. Alpha is ignored, and the
        // largest possible distance is about 442.
        val dist = sqrt(redDist * redDist.toDouble() + greenDist * greenDist + blueDist * blueDist)
        return dist < 180
    }

    /**
     * Only MODE_NIGHT_YES counts. Auto or custom night modes, and any failure to get or cast the
     * service, return false.
     */
    @JvmStatic
    fun isSystemDarkMode() = try {
        AppContextHolder.getContext().getSystemService(Context.UI_MODE_SERVICE)
            .let { it as UiModeManager }
            .nightMode == UiModeManager.MODE_NIGHT_YES
    } catch (ignored: Exception) {
        false
    }

    /**
     * Reads the lazily created manager, so a first call here also triggers channel setup.
     */
    fun areNotificationsEnabled() = getNotificationManager().areNotificationsEnabled()

    /**
     * Runs in the ThreadUtils task scheduled by createManager. The two AppSettings checks let each
     * step run on its own: syncChannels until it succeeds, and deleteOldChannels once on reaching
     * version 2. The version is set to 2 even when the sync failed, because syncChannels catches
     * its own errors and only clears the created flag, which makes the next process retry the
     * sync.
     */
    private fun ensureChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return
        // Channel set version 2 no longer has the "10" and "12" channels
        if (!AppSettings.isChannelsCreated() || AppSettings.getChannelVersion() < 2) try {
            if (!AppSettings.isChannelsCreated())
                syncChannels()
            if (AppSettings.getChannelVersion() < 2)
                deleteOldChannels()
            AppSettings.setChannelVersion(2)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Deletes any channels with ids 4, 5 and 6 and creates whichever of 1, 2, 3, 8, 9 and 7 are
     * absent, leaving existing channels untouched. The created flag is set only when the whole
     * pass finishes without throwing.
     */
    @SuppressLint(value = ["NewApi"])
    private fun syncChannels() {
        try {
            val records = mutableListOf<String>()
            getNotificationManager().notificationChannels.forEach { channel ->
                records.add(channel.id)
                when (channel.id) {
                    "4", "5", "6" -> {
                        getNotificationManager().deleteNotificationChannel(channel.id)
                    }

                    else -> Unit
                }
            }
            if (!records.contains("1"))
                createChannel("1")
            if (!records.contains("2"))
                createChannel("2")
            if (!records.contains("3"))
                createChannel("3")
            if (!records.contains("8"))
                createChannel("8")
            if (!records.contains("9"))
                createChannel("9")
            if (!records.contains("7"))
                createChannel("7")
            AppSettings.setChannelsCreated(true)
        } catch (ignored: Throwable) {
            AppSettings.setChannelsCreated(false)
        }
    }

    /**
     * Removes channels 10 and 12. Failures are swallowed and ensureChannels still moves the
     * version to 2, so this is attempted once.
     */
    private fun deleteOldChannels() {
        try {
            getNotificationManager().deleteNotificationChannel("10")
            getNotificationManager().deleteNotificationChannel("12")
        } catch (ignored: Throwable) {
            AppLogger.apply {
            }
        }
    }

    /**
     * Channel setup is handed to ThreadUtils.execute rather than run inside the lazy initializer.
     * ensureChannels then reads the manager again through the lazy property.
     */
    private fun createManager(): NotificationManagerCompat {
        val manager = NotificationManagerCompat.from(AppContextHolder.getContext()).also { manager ->
            ThreadUtils.execute {
                ensureChannels()
            }
        }
        return manager
    }

    /**
     * A null areNotificationsEnabled makes this query the platform through a fresh
     * NotificationManagerCompat, which does not touch the lazy manager or trigger channel setup.
     */
    fun reportNotificationStatus(scene: String?, areNotificationsEnabled: Boolean?) {
        val enabled = areNotificationsEnabled ?: NotificationManagerCompat
            .from(AppContextHolder.getContext())
            .areNotificationsEnabled()
        AnalyticsTracker2.track(
            "common_app_system_notification_status",
            AnalyticsTracker2.EventBuilder()
                .put("scene", scene)
                .put("status", if (enabled) "on" else "off")
                .putInt("android_sdk_version", Build.VERSION.SDK_INT)
        )
    }

    /**
     * On Android O and later, a missing channel is reported to ErrorReporter and then recreated
     * through createChannel. For an id createChannel does not know, the report is still sent but
     * no channel is made.
     */
    fun ensureChannel(channelId: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        if (getNotificationManager().getNotificationChannel(channelId) == null) {
            val exception = ChannelNotExistsException("$channelId is NOT exists!")
            ErrorReporter.report(exception)
            createChannel(channelId)
        }
    }

    /**
     * Always logs the current status first. The system dialog is requested only on Android 13
     * (TIRAMISU) and later, and only while notifications are disabled.
     */
    fun requestNotificationPermission(activity: Activity, scene: String?) {
        val areNotificationEnabled = NotificationUtils.areNotificationsEnabled()
        NotificationUtils.reportNotificationStatus(scene, areNotificationEnabled)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (areNotificationEnabled) return
        AnalyticsTracker2.track(
            "common_app_requestsystempopup_backend",
            AnalyticsTracker2.EventBuilder().put("scene", scene)
        )
        // Each emitted grant result goes through invokeCallback to onPermissionResult.
        RxPermissions(activity)
            .request(Manifest.permission.POST_NOTIFICATIONS).subscribe {
                invokeCallback({ onPermissionResult(scene, it) }, it)
            }
        // The request time is saved right after subscribing, before the user answers the dialog.
        AppSettings.setLastPermissionRequestTime(System.currentTimeMillis())
    }

    /**
     * Returns false when the default notification text colour is within the isColorClose distance
     * of black, except on the listed Nexus models, where the check is skipped. An unreadable
     * colour comes back as 0, so it also yields false on other models.
     */
    @JvmStatic
    fun isNotificationColorSafe(context: Context): Boolean {
        if (!nexusModels.contains(Build.MODEL) && isColorClose(Color.BLACK, getNotificationTextColor(context))) {
            return false
        }
        return true
    }

    /**
     * Sounds 1 and 2 map to raw resources of the given package through an android.resource URI
     * built from the resource id. Any other value returns the system default notification sound.
     */
    fun getSoundUri(packageName: String, sound: Int): Uri = when (sound) {
        1 -> {
            Uri.parse("android.resource://$packageName/${R.raw.b}")
        }
        2 -> {
            Uri.parse("android.resource://$packageName/${R.raw.a}")
        }
        else -> {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }
    }
}
