/*
 * Decides when purse tasks count as done and reports each one by posting a PurseTaskEvent on
 * EventBus. The reporters read mission flags stored in UserPrefs. When purseMissionRegister is 0,
 * only the Register and RegisterSelf events can post; when it is 1, the other events can post, and
 * per-task flags or dates stop repeats. startListenTimer samples the play position and feeds it to
 * addListenDuration, while recordListenDuration stops that timer and saves per-track totals as
 * JSON.
 */
package com.lorrenia.quasato.growth.purse

import account.AccountManager
import android.app.Activity
import android.content.DialogInterface
import bus.EventBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.CountryUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.player.AudioPlayerController
import config.AppConfig
import app.prefs.AppPrefs as GoogleServices
import dialogs.DialogUtils
import gm0.a_2
import session.UserManager
import app.session.UserPrefs
import app.prefs.AppPrefs
import vl0.o_2
import zl0.b_2
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.TimeUnit

object PurseTaskManager {

    /**
     * Returns true when the purse feature flag is on and the stored user country code matches a
     * supported country after uppercasing with the default locale. Failing that, the region code
     * from AppPrefs (imported as GoogleServices) is tried; blank codes are skipped.
     */
    fun isRegionAllowed(): Boolean {
        if (!AppConfig.isGooglePurseEnabled()) return false
        val countryCode = UserPrefs.countryCode
        if (countryCode.isNotBlank()) {
            if (CountryUtils.getSupportedCountry().contains(countryCode.uppercase(Locale.getDefault()))) {
                return true
            }
        }
        val regionCode = GoogleServices.getRegionCode()?.takeIf { it.isNotBlank() }
        if (regionCode != null) {
            if (CountryUtils.getSupportedCountry().contains(regionCode.uppercase(Locale.getDefault()))) {
                return true
            }
        }
        return false
    }

    //开启推送权限
    fun onPushPermissionRequested() {
        // Calls are ignored unless purseMissionRegister is 1. With notifications enabled, PushOpen
        // posts only once pushSettingReady is set; otherwise a tip toast shows. With notifications
        // disabled, the settings prompt opens 100 ms later.
        val prefs = UserPrefs
        if (prefs.purseMissionRegister == 1) {
            prefs.purseMissionPushTaskClicked = true
            if (NetworkUtils.areNotificationsEnabled()) {
                if (AppPrefs.pushSettingReady) {
                    EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.PushOpen))
                    return
                }
                ToastUtils.showShort(ResourceUtils.getString(R.string.reward_task_push_apply_tips))
            } else {
                TaskExecutor.postDelayed({ showNotificationPrompt() }, 100L)
            }
        }
    }

    //推送设置变更
    fun onPushSettingChanged() {
        // The checked flag is set on every call, but PushOpen posts only if
        // onPushPermissionRequested has set purseMissionPushTaskClicked.
        AppPrefs.purseNotificationChecked = true
        val prefs = UserPrefs
        if (prefs.purseMissionRegister == 1) {
            if (prefs.purseMissionPushTaskClicked) {
                EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.PushOpen))
            }
        }
    }

    //注册
    fun onRegister() {
        val prefs = UserPrefs
        if (prefs.purseMissionRegister == 0) {
            EventBus.getInstance().clear(PurseTaskEvent::class.java)
            EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.Register))
        }
    }

    //注册后登录
    fun onRegisterSelf() {
        val prefs = UserPrefs
        // Unlike Register, RegisterSelf also needs a logged-in user.
        if (UserManager.isLoggedIn() && prefs.purseMissionRegister == 0) {
            EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.RegisterSelf))
        }
    }

    //唱歌
    fun onSingOnce() {
        val prefs = UserPrefs
        if (prefs.purseMissionRegister == 1 && prefs.purseMissionSing == 0) {
            EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.SingOnce))
        }
    }

    //评论
    fun onCommentOnce() {
        val prefs = UserPrefs
        if (prefs.purseMissionRegister == 1 && prefs.purseMissionComment == 0) {
            EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.CommentOnce))
        }
    }

    //listen
    private val listenRecordMap: TreeMap<String, String> by lazy {
        // Parsed lazily from the stored JSON, once per process; a result that is not a TreeMap
        // gives an empty map. Keys are track ids and values are durations kept as strings.
        Gsons.defaultGson()
            .fromJson(
                UserPrefs.purseMissionListenDuration,
                TreeMap::class.java
            ) as? TreeMap<String, String> ?: TreeMap()
    }
    // 累计时长做增添
    private var listenTimer: b_2? = null

    // 注册后7天内有效
    private fun isListenTaskActive(): Boolean {
        if (!isRegionAllowed()) return false
        val prefs = UserPrefs
        // The listen task lasts 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms from purseRegisterTime,
        // and it also needs the region check and the registered flag.
        return prefs.purseMissionRegister == 1 && prefs.purseRegisterTime + 7 * 24 * 60 * 60 * 1000L > System.currentTimeMillis()
    }

    fun startListenTimer() {
        if (isListenTaskActive()) {
            // Ticks every 61 seconds, the first with a delay of 0. The handle is kept so that
            // stopListenTimer can dispose it.
            listenTimer = o_2.interval(0, 61, TimeUnit.SECONDS, a_2.a())
                .subscribe(::tickListenTimer)
        }
    }

    private fun tickListenTimer(tick: Long) {
        // Only a playing track with a non-blank id counts; its current play position is passed as
        // that track's duration.
        if (AudioPlayerController.getInstance().isPlaying()) {
            val smId = AudioPlayerController.getInstance().getCurrentSmId()
            val position = AudioPlayerController.getInstance().getPlayPosition()
            if (smId.isNotBlank()) {
                addListenDuration(smId, position)
            }
        }
    }

    private fun sumListenDuration(currentSmId: String): Int {
        // Skips currentSmId, so the live position replaces that track's stored value; values that
        // cannot be parsed count as 0.
        var sum = 0
        for ((smId, duration) in listenRecordMap) {
            if (smId != currentSmId) {
                sum += (duration.toIntOrNull() ?: 0)
            }
        }
        return sum
    }

    fun addListenDuration(smId: String, duration: Int) {
        if (!isListenTaskActive()) return
        // Example: with stored {a: 100, b: 50} and current track b at 40, the sum is 100 + 40 =
        // 140, which falls in the 60–179 band.
        val sum = sumListenDuration(smId) + duration
        StringBuilder().append("listenTask total duration = ").append(sum)
        val prefs = UserPrefs
        // Only the band that holds the sum is checked, so a sum of 1300 can post Listen20Min but
        // never the lower milestones. Each milestone posts unless its stored time
        // (purseMissionListen1/3/10/20) falls on today, and sums under 60 post nothing.
        when {
            sum in 60 until 180 -> {
                if (prefs.purseMissionRegister == 1
                    && !DateFormatter.isSameDay(System.currentTimeMillis(), prefs.purseMissionListen1)
                ) {
                    EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.Listen1Min))
                }
            }
            sum in 180 until 600 -> {
                if (prefs.purseMissionRegister == 1
                    && !DateFormatter.isSameDay(System.currentTimeMillis(), prefs.purseMissionListen3)
                ) {
                    EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.Listen3Min))
                }
            }
            sum in 600 until 1200 -> {
                if (prefs.purseMissionRegister == 1
                    && !DateFormatter.isSameDay(System.currentTimeMillis(), prefs.purseMissionListen10)
                ) {
                    EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.Listen10Min))
                }
            }
            sum >= 1200 -> {
                if (prefs.purseMissionRegister == 1
                    && !DateFormatter.isSameDay(System.currentTimeMillis(), prefs.purseMissionListen20)
                ) {
                    EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.Listen20Min))
                }
            }
        }
    }

    fun recordListenDuration(smId: String, duration: Int) {
        if (!isListenTaskActive()) return
        // Sampling resumes only when startListenTimer is called again.
        stopListenTimer()
        // Removing any existing entry first keeps a re-recorded track from counting toward the
        // 10-entry limit.
        listenRecordMap.remove(smId)
        // 最多保留10条记录
        if (listenRecordMap.size >= 10) {
            // TreeMap orders keys as strings, so the entry evicted is the one with the smallest
            // track id.
            listenRecordMap.remove(listenRecordMap.firstKey())
        }
        listenRecordMap[smId] = duration.toString()
        val prefs = UserPrefs
        prefs.purseMissionListenDuration = Gsons.defaultGson().toJson(listenRecordMap, TreeMap::class.java)
    }

    fun stopListenTimer() {
        listenTimer?.dispose()
    }

    //level
    fun onUserLevelChanged(level: Int?) {
        val prefs = UserPrefs
        if (prefs.purseMissionRegister != 1) return
        // Levels 3–9 map to UserLevelUp3, 10–19 to UserLevelUp10 and 20–99 to UserLevelUp20, each
        // posted only while its flag is 0. A null level, levels below 3 and levels of 100 or more
        // post nothing; level 12, for example, checks only purseMissionLevelUp10.
        when {
            level in 3 until 10 -> {
                if (prefs.purseMissionLevelUp3 == 0) {
                    EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.UserLevelUp3))
                }
            }
            level in 10 until 20 -> {
                if (prefs.purseMissionLevelUp10 == 0) {
                    EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.UserLevelUp10))
                }
            }
            level in 20 until 100 -> {
                if (prefs.purseMissionLevelUp20 == 0) {
                    EventBus.getInstance().post(PurseTaskEvent(PurseTaskType.UserLevelUp20))
                }
            }
        }
    }
}

/**
 * Shows the prompt on the current activity only if it is still valid. The dialog's click callback
 * opens notification settings through NetworkUtils and then dismisses the dialog.
 */
private fun showNotificationPrompt() {
    val context = AccountManager.getInstance().getCurrentActivity()
    if (!ActivityUtils.isActivityValid(context)) return
    DialogUtils.createAlertDialog(
        context!!,
        ResourceUtils.getString(R.string.open_notification),
        ResourceUtils.getString(R.string.turn_on_notification_tips),
        ResourceUtils.getString(R.string.turn_on)
    ) { dialog, which ->
        openNotificationSettings(context, dialog, which)
    }?.show()
}

private fun openNotificationSettings(activity: Activity, dialog: DialogInterface, which: Int) {
    NetworkUtils.openNotificationSettings(activity)
    dialog.dismiss()
}
