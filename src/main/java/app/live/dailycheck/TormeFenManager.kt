/*
 * Keeps per-user daily task state for the live room in AppPrefs, with the user id appended to each
 * key. It stores the last dialog show time as a string, plus check-in and open status records
 * stamped with the time they were saved. Readers trust a record only when it is under 24 hours old
 * and DateFormatter.getDay gives the same day as now, so the status lapses at the day boundary
 * with no reset call. Writers post CheckInFlag or OpenFlag on EventBus, then store the record. The
 * class has no fields, so every instance sees the same data.
 */
package app.live.dailycheck

import androidx.fragment.app.FragmentActivity
import app.bus.EventBus
import app.flags.CheckInFlag
import app.flags.OpenFlag
import app.prefs.AppPrefs
import app.session.UserManager
import com.lorrenia.common.R
import com.lorrenia.livelib.room.dailycheck.model.LiveDailyOpenStatusInfo
import com.lorrenia.livelib.room.dailycheck.model.LiveDailyStatusInfo
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.user.tourist.LoginGuard
import java.util.Date

/**
 * 直播间日常任务管理
 **/
class TormeFenManager {

    /**
     * Keys are built on each call, so a user switch takes effect at once.
     */
    fun getUserId() = UserManager.getUserId()

    /**
     * 是否自动弹出 Live 日常签到弹窗
     *
     * @return true：是
     */
    fun shouldAutoShowLiveDialog(): Boolean {
        // 上一次主动弹出弹窗的记录
        val lastShowTime = AppPrefs.getString("key_live_show_daily_check_show_time_${getUserId()}", null)?.toLongOrNull() ?: 0L
        val currentTime = System.currentTimeMillis()
        val lastShowTimeDay = DateFormatter.getDay(Date(lastShowTime))
        val currentTimeDay = DateFormatter.getDay(Date(currentTime))
        // A missing or unparsable time becomes 0, so it passes the 24-hour test. Example: shown at
        // 23:00 and checked at 01:00, only 2 hours have passed, so the later day value is what
        // allows the show. A stored time later than now fails both tests and holds the dialog back
        // until the clock passes it.
        val isCheckedToday = isCheckedInToday()
        // 三种情况展示弹窗：
        // 1. 时间超过1天
        // 2. 时间没超过一天但是进入了下一天的0点
        // 3. 没有弹出记录
        val autoShow = when {
            (currentTime > lastShowTime && currentTimeDay > lastShowTimeDay) || (currentTime - lastShowTime >= 24 * 60 * 60 * 1000) -> true
            else -> false
        } && !isCheckedToday
        return autoShow
    }

    /**
     * 是否自动弹出 Feed 日常签到弹窗
     *
     * @return true：是
     */
    fun shouldAutoShowFeedDialog(): Boolean {
        // 上一次主动弹出弹窗的记录
        val lastShowTime =
            AppPrefs.getString("key_live_show_daily_check_show_time_${getUserId()}", null)?.toLongOrNull()
                ?: 0L
        // Reads the same key with the same rules as shouldAutoShowLiveDialog, so a show recorded
        // for either dialog holds back both.
        val currentTime = System.currentTimeMillis()
        val lastShowTimeDay = DateFormatter.getDay(Date(lastShowTime))
        val currentTimeDay = DateFormatter.getDay(Date(currentTime))
        val isCheckedToday = isCheckedInToday()
        // 三种情况展示弹窗：
        // 1. 时间超过1天
        // 2. 时间没超过一天但是进入了下一天的0点
        // 3. 没有弹出记录
        val autoShow = when {
            (currentTime > lastShowTime && currentTimeDay > lastShowTimeDay) || (currentTime - lastShowTime >= 24 * 60 * 60 * 1000) -> true
            else -> false
        } && !isCheckedToday
        return autoShow
    }

    fun checkLoginThen(
        activity: FragmentActivity?,
        callback: () -> Unit
    ) {
        // Nothing happens for a null or invalid activity; with no network, a toast is shown and
        // callback is skipped.
        activity?.let {
            if (ActivityUtils.isValid(it)) {
                if (!NetworkUtils.isNetworkAvailable(it)) {
                    R.string.network_error.showShortRes()
                    return@let
                }
                // Guests go through LoginGuard, and callback runs only if it emits true; signed-in
                // users get callback at once.
                if (UserManager.isGuest()) {
                    LoginGuard(it).checkLogin(false)
                        .subscribe { allow ->
                            if (allow) {
                                callback()
                            }
                        }
                } else {
                    callback()
                }
            }
        }
    }

    /**
     * 记录上次展示日常签到弹窗的时间
     *
     * @param time 时间
     */
    fun setLastShowTime(time: Long) {
        // setLastShowTime and setLastAutoShowTime both pass this same key and time string to
        // AppPrefs.betaUser, and the two shouldAutoShow methods read that key.
        AppPrefs.betaUser("key_live_show_daily_check_show_time_${getUserId()}", time.toString())
    }

    /**
     * 记录上次自动弹出弹窗的时间
     *
     * @param time 时间
     */
    fun setLastAutoShowTime(time: Long) {
        val user = getUserId()
        AppPrefs.betaUser("key_live_show_daily_check_show_time_$user", time.toString())
    }

    /**
     * 获取日常签到任务状态
     *
     * @return 状态
     */
    fun isCheckedInToday(): Boolean {
        val status = AppPrefs.getParcelable(
            "key_live_daily_check_status_${getUserId()}",
            LiveDailyStatusInfo::class.java
        )
        val currentTime = System.currentTimeMillis()
        val time = status?.time ?: 0L
        val lastShowTimeDay = DateFormatter.getDay(Date(time))
        // Both tests must pass. A check-in at 23:30 read at 00:10 is only 40 minutes old but falls
        // on another day, so it counts as not checked in.
        val currentTimeDay = DateFormatter.getDay(Date(currentTime))
        // 只有一天之内且同一天的记录才有效
        val isCheckIn = when {
            (currentTime - time < 24 * 60 * 60 * 1000) && currentTimeDay == lastShowTimeDay -> status != null && status.isCheckIn
            else -> false
        }
        return isCheckIn
    }

    /**
     * 获取开播任务状态
     *
     * @return 状态
     */
    fun isDailyOpenedToday(): Boolean {
        val status = AppPrefs.getParcelable(
            "key_live_daily_open_status_${getUserId()}",
            LiveDailyOpenStatusInfo::class.java
        )
        val currentTime = System.currentTimeMillis()
        val time = status?.time ?: 0L
        val lastShowTimeDay = DateFormatter.getDay(Date(time))
        val currentTimeDay = DateFormatter.getDay(Date(currentTime))
        // 只有一天之内且同一天的记录才有效
        val isOpen = when {
            (currentTime - time < 24 * 60 * 60 * 1000) && currentTimeDay == lastShowTimeDay -> status?.isOpen ?: false
            else -> false
        }
        return isOpen
    }

    /**
     * 保存签到数据
     */
    fun saveCheckInStatus(check: Boolean) {
        // 发送签到 Flag
        EventBus.getInstance().post(CheckInFlag(check))
        // The record takes the save moment as its time, so isCheckedInToday honours it only until
        // the day changes.
        AppPrefs.putObject(
            "key_live_daily_check_status_${getUserId()}",
            LiveDailyStatusInfo(System.currentTimeMillis(), check)
        )
    }

    /**
     * 保存开播数据
     */
    fun saveOpenStatus(status: Int) {
        val oldDailyOpenStatusInfo = AppPrefs.getParcelable(
            "key_live_daily_open_status_${getUserId()}",
            LiveDailyOpenStatusInfo::class.java
        )
        // Status 1 means open and any other non-negative value means not open; only negative
        // values derive the result from the stored record.
        var openCheck = status == 1
        if (status < 0) {
            val currentTime = System.currentTimeMillis()
            val time = oldDailyOpenStatusInfo?.time ?: 0L
            val lastShowTimeDay = DateFormatter.getDay(Date(time))
            // Example: status -1 with a record saved earlier today keeps that record's isOpen. A
            // record from yesterday gives true, and so does no record at all, since its time is
            // then 0.
            val currentTimeDay = DateFormatter.getDay(Date(currentTime))
            // 超过1天或不在同一天时为 true，否则沿用上次的状态
            openCheck = when {
                (currentTime - time >= 24 * 60 * 60 * 1000) || currentTimeDay != lastShowTimeDay -> true
                else -> if (oldDailyOpenStatusInfo == null) {
                    false
                } else oldDailyOpenStatusInfo.isOpen
            }
        }

        // 发送开播 Flag
        EventBus.getInstance().post(OpenFlag(openCheck))
        // The time is always refreshed to now, so even a carried-over value starts a new validity
        // window.
        AppPrefs.putObject(
            "key_live_daily_open_status_${getUserId()}",
            LiveDailyOpenStatusInfo(System.currentTimeMillis(), openCheck)
        )
    }

    companion object {
        private val sharedInstance: TormeFenManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TormeFenManager()
        }

        @JvmStatic
        fun getInstance(): TormeFenManager {
            return sharedInstance
        }
    }
}
