/*
 * Queues incoming push payloads in PushQueueDao, then later shows, defers or drops each pending
 * entry by the per-type configs from PushConfigManager. onPushReceived parses the JSON and hands
 * non-IM notifications to a background insert. For the current user with notifications enabled,
 * that insert arms a 3-second HandlerThread, which then consumes the closed-screen queue.
 * onSessionReady, onScreenOn and two per-mode Timers call tryDispatch, which checks quiet time
 * before running processQueue on BackgroundExecutor. Inserts and queue passes serialize on
 * queueLock, and each pass ends by rearming or cancelling its mode's Timer with the nearest
 * delayed entry.
 */
package com.lorrenia.quasato.push.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import ca0.AppConfig
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.NotificationEnabledChecker
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.push.NotifyForbiddenDialogFragment
import com.lorrenia.quasato.push.bean.NightNoDisturbingTimeBean
import com.lorrenia.quasato.push.bean.NotificationBean
import com.lorrenia.quasato.push.database.dao.PushQueueDao
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import hi.ClickDebouncer
import hv0.NotificationCanceller
import z71.BackgroundExecutor
import zu0.PushBean
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min

/**
 * 推送队列调度器：负责通知入库、按推送配置展示，以及延期通知的计时唤醒。
 */
@SuppressLint("CheckResult")
object LocalNotificationManager {

    // 临时 HandlerThread，3 秒后消费队列并自行停止。
    private const val delayMillis = 3000
    /**
     * Both handler fields are created together in scheduleHandlerShutdown and cleared together in
     * stopHandlerThread, each time under handlerLock.
     */
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    private val handlerLock = Any()

    /**
     * Held by processQueue and processIncoming so that one pass's dedup check, insert and status
     * updates never interleave with another's.
     */
    private val queueLock = Any()

    /**
     * 保存延期通知的计时器及其锁。
     */
    class TimerHolder {
        // Cancelling and replacing timer happens under lock. There is one holder per screen mode,
        // so the open-screen and closed-screen wake-ups are rearmed independently.
        var timer: Timer? = null; val lock = Any()
    }

    private val openScreenHolder = TimerHolder()
    private val closedScreenHolder = TimerHolder()

    private val appContext: Context get() = AppContextHolder.getAppContext()

    /**
     * Runs once, on first access to the object, before any queue work.
     */
    init {
        NotificationCanceller.prepare()
    }

    /** 按延期时间重置计时器；为 -1 时取消计时。 */
    private fun restartTimer(delayTime: Long, isOnOpenScreen: Boolean) {
        // Example: a delayed entry due in 90000 ms rearms its mode's Timer for 90 s and drops any
        // earlier pending task. A value of -1 comes from processQueue when no delayed entry was
        // seen.
        val holder = if (isOnOpenScreen) openScreenHolder else closedScreenHolder
        if (delayTime != -1L) {
            synchronized(holder.lock) {
                // Cancelling the old Timer first keeps at most one pending wake-up per holder. A
                // new Timer is built because a cancelled one accepts no more tasks.
                if (holder.timer != null) holder.timer?.cancel()
                holder.timer = Timer()
                holder.timer?.schedule(object : TimerTask() {
                    override fun run() {
                        // 开屏 timer 到时后，仅在屏幕亮起时消费
                        if (!isOnOpenScreen || isScreenInteractive()) {
                            tryDispatch(isOnOpenScreen = isOnOpenScreen)
                        }
                        // After the one-shot task runs, its Timer is discarded so the next
                        // restartTimer starts from null.
                        if (holder.timer != null) {
                            synchronized(holder.lock) {
                                holder.timer?.cancel()
                                holder.timer = null
                            }
                        }
                    }
                }, delayTime)
            }
        } else if (holder.timer != null) {
            synchronized(holder.lock) {
                holder.timer?.cancel()
                holder.timer = null
            }
        }
    }

    private fun isForegroundDisabled(notificationBean: NotificationBean?): Boolean {
        return notificationBean?.disableShowForeground ?: false
    }

    private fun isTargetCurrentUser(notificationBean: NotificationBean?): Boolean {
        // False when the bean or its targetUserId is null, so untargeted notifications count as
        // not meant for the current user.
        return notificationBean?.targetUserId != null && notificationBean.targetUserId == UserManager.getUserId()
    }

    /**
     * 非免打扰时段且未被拦截时，在后台消费队列。
     */
    private fun tryDispatch(isOnOpenScreen: Boolean) {
        // Both checks run before any work is queued, so a blocked or quiet pass does nothing and
        // leaves the mode's Timer untouched.
        if (isQuietTime()) return
        if (ClickDebouncer.isBlocked()) return
        BackgroundExecutor.getInstance().execute { processQueue(isOnOpenScreen) }
    }

    /** 按推送配置对队列中的通知进行展示、延期或丢弃 */
    private fun processQueue(isOnOpenScreen: Boolean) {
        // The pending rows are read once, and status changes written during the pass do not
        // refresh this list.
        synchronized(queueLock) {
            val pending = PushQueueDao.queryPending()
            // Counts shows per show key within this pass only, for the showLimit check; the
            // persisted daily count comes from the show record instead.
            val showCounts = HashMap<String, Int>()
            // Smallest remaining delay in ms among delayed entries that reached the scheduling
            // step; it stays -1 when none did.
            var minDelay = -1L

            for (queueBean in pending) {
                var handled = false
                val pbType = queueBean.type
                // The isActive check fires on the first iteration whatever the type. After that,
                // the first config whose type equals the entry's decides its fate, and every path
                // through it breaks. If none matches, including a null type or an empty config
                // list, the entry is shown below without limits.
                for (config in PushConfigManager.getConfigs()) {
                    // Inactive entries are set to status 1 and skipped, but only when at least one
                    // config exists.
                    if (!queueBean.isActive) {
                        queueBean.status = 1
                        PushQueueDao.update(queueBean)
                        handled = true; break
                    }
                    if (pbType == null || pbType != config.type) continue

                    // 灭屏时，入队不足 6 小时的通知暂不展示
                    if (!isOnOpenScreen && config.screenFlag == "1") {
                        // Both operands are in seconds. Example: a scheduledTime 3600 s in the
                        // past gives age 3600, below 21600, so the entry stays pending for a later
                        // closed-screen pass; a null scheduledTime counts as 0.
                        val age = System.currentTimeMillis() / 1000 - (queueBean.scheduledTime ?: 0L)
                        if (age < 21600) { handled = true; break }
                    }
                    // 开屏不展示灭屏
                    if (isOnOpenScreen && config.screenFlag != "1") { handled = true; break }

                    // A null priority is passed as -1, and a limit of -1 from either lookup means
                    // no limit.
                    val todayLimit = config.todayLimit(queueBean.priority ?: -1)
                    val showLimit = config.showLimit(queueBean.priority ?: -1)
                    val key = PushConfigManager.buildShowKey(queueBean)
                    val record = PushConfigManager.getShowRecord(key)

                    // The daily cap is reached here, so the entry stays pending without a status
                    // change and a later pass may show it.
                    if (todayLimit != -1 && todayLimit <= record.todayShowTimes) {
                        handled = true; break
                    }
                    // When this pass already showed showLimit entries under the same key, an
                    // open-screen pass retires non-delayed extras with status 1. Closed-screen
                    // passes and delayed entries leave them pending.
                    if (showLimit != -1 && showLimit <= (showCounts[key] ?: 0)) {
                        if (isOnOpenScreen && !queueBean.isDelayed) {
                            queueBean.status = 1
                            PushQueueDao.update(queueBean)
                        }
                        handled = true; break
                    }

                    // Delayed entries are not shown here; they only feed minDelay so the Timer
                    // wakes for the earliest one. scheduledTime is in seconds, hence the * 1000;
                    // for example, 120 s ahead gives 120000 ms.
                    if (queueBean.isDelayed) {
                        minDelay = if (minDelay != -1L)
                            min((queueBean.scheduledTime ?: 0L) * 1000 - System.currentTimeMillis(), minDelay)
                        else
                            (queueBean.scheduledTime ?: 0L) * 1000 - System.currentTimeMillis()
                    } else {
                        // With system notifications off, the entry is tracked as forbidden and set
                        // to status 2, and the dialog is shown instead of the notification.
                        if (!NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
                            NotificationShower.trackForbidden(queueBean.notification)
                            queueBean.status = 2
                            PushQueueDao.update(queueBean)
                            NotifyForbiddenDialogFragment.showDialog()
                        } else {
                            showNotification(queueBean, queueBean.notification)
                            queueBean.status = 1
                            PushQueueDao.update(queueBean)
                            // Only successful shows raise the in-pass count used by the showLimit
                            // check.
                            showCounts[key] = (showCounts[key] ?: 0) + 1
                            NotificationShower.logShown(queueBean.notification)
                        }
                    }
                    // Persists the show counters after each entry that reached the show or delay
                    // step.
                    PushConfigManager.saveShowTimes()
                    handled = true; break
                }
                // Entries with no matching config skip every limit and screen rule and are shown
                // immediately in either mode.
                if (!handled) {
                    showNotification(queueBean, queueBean.notification)
                    queueBean.status = 1
                    PushQueueDao.update(queueBean)
                    NotificationShower.logShown(queueBean.notification)
                }
            }
            // minDelay 为 -1 → 取消计时；否则按其重新计时
            restartTimer(minDelay, isOnOpenScreen)
        }
    }

    /**
     * 在后台将通知入库。
     */
    private fun enqueueNotification(notification: NotificationBean, message: String, origPrio: Int, currentPrio: Int) {
        // The PushBean is built on the caller's thread, while dedup, insert and scheduling run
        // later on BackgroundExecutor.
        val queueBean = PushBean(notification, message)
        BackgroundExecutor.getInstance().execute { processIncoming(queueBean, notification, origPrio, currentPrio) }
    }

    /** 去重入库，目标用户为当前用户时按通知权限调度或记录禁用 */
    private fun processIncoming(queueBean: PushBean, notification: NotificationBean, origPrio: Int, currentPrio: Int) {
        synchronized(queueLock) {
            // An entry whose dedupKey is already stored is dropped before tracking or scheduling.
            if (PushQueueDao.exists(queueBean.dedupKey)) {
                return
            }
            // When disableShowForeground is set and NotificationEnabledChecker reports false, the
            // payload is discarded without being stored.
            if (isForegroundDisabled(notification)) {
                if (!NotificationEnabledChecker.isEnabled(AppContextHolder.getAppContext().applicationContext)) {
                    return
                }
            }
            // The row is stored and tracked as received before the target check, so pushes for
            // another user stay queued without being scheduled.
            PushQueueDao.insert(queueBean)
            NotificationShower.trackReceived(queueBean.notification) {
                put("fcm_original_priority", origPrio)
                put("fcm_priority", currentPrio)
            }
            if (!isTargetCurrentUser(notification)) {
                return
            }
            // Only the current user's pushes reach this point; with notifications enabled they
            // wait for the 3-second handler pass instead of showing at once.
            if (NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
                scheduleIfAllowed(queueBean)
            } else {
                NotificationShower.trackForbidden(queueBean.notification) {
                    put("fcm_original_priority", origPrio)
                    put("fcm_priority", currentPrio)
                }
                queueBean.status = 2
                PushQueueDao.update(queueBean)
                NotifyForbiddenDialogFragment.showDialog()
            }
        }
    }

    /**
     * 23:00–08:00 夜间免打扰，或当前处于配置的免打扰时段。
     */
    private fun isQuietTime(): Boolean {
        // Combines a fixed 23:00–08:00 window for private accounts with the configured windows
        // read from AppConfig.
        val calendar = Calendar.getInstance()
        if (UserStore.isPrivateAccount &&
            (calendar.get(Calendar.HOUR_OF_DAY) >= 23 || calendar.get(Calendar.HOUR_OF_DAY) < 8)) {
            return true
        }
        try {
            // Any parse failure or a null list ends in the catch and counts as not quiet.
            val times = Gsons.gson.fromJson<ArrayList<NightNoDisturbingTimeBean>>(
                AppConfig.getNightNoDisturbingTimes(),
                object : TypeToken<ArrayList<NightNoDisturbingTimeBean>>() {}.type
            ) as ArrayList<NightNoDisturbingTimeBean>?
            val current = calendar.get(Calendar.HOUR_OF_DAY) * 3600 +
                    calendar.get(Calendar.MINUTE) * 60 +
                    calendar.get(Calendar.SECOND)
            for (time in times!!) {
                // current is seconds since local midnight, so 01:30:00 gives 5400. Bounds are
                // exclusive and null bounds read as 0, so a window whose start is after its end
                // matches no time.
                if (current > (time.startTime ?: 0L) && current < (time.endTime ?: 0L)) return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    private fun isScreenInteractive(): Boolean {
        val context = appContext
        return (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
    }

    /** 消费灭屏队列并停止 HandlerThread */
    private fun stopHandlerThread() {
        // Dispatches the closed-screen queue before teardown; the pass itself runs on
        // BackgroundExecutor, not on this handler thread.
        tryDispatch(isOnOpenScreen = false)
        synchronized(handlerLock) {
            if (handler != null) {
                // quitSafely lets already-due messages finish. Clearing both fields makes the next
                // scheduleHandlerShutdown build a fresh thread.
                handlerThread!!.quitSafely()
                handlerThread = null
                handler = null
            }
        }
    }

    /**
     * 取消同一 uid 的同类已展示通知
     */
    private fun cancelMatchingNotifications(notificationBean: NotificationBean) {
        // Only trigger type "39" with a subtype in PushBean.triggerSubTypes and a non-empty uid in
        // actionUrl takes part in replacement.
        if (notificationBean.triggerType != "39" || notificationBean.triggerSubType !in PushBean.triggerSubTypes) return
        val actionUrl = notificationBean.actionUrl
        val uid = UrlParamUtils.getQueryParam(actionUrl, "uid")
        if (uid.isNullOrEmpty()) return

        // Picks stored entries with the same trigger pair whose actionUrl carries the same uid,
        // then cancels each by localId in both cancellers. The loop stops at the first match that
        // has no localId.
        for (queueBean in PushQueueDao.queryByTrigger(
                triggerType = notificationBean.triggerType,
                triggerSubType = notificationBean.triggerSubType)
                .filter { UrlParamUtils.getQueryParam(it.notification?.actionUrl, "uid") == uid }) {
            val notifyId = queueBean.localId ?: return
            NotificationCanceller.cancel(notifyId)
            NotificationManagerCompat.from(appContext).cancel(notifyId)
        }
    }

    /** 展示通知并更新 [PushBean] */
    private fun showNotification(pushbean: PushBean, notificationBean: NotificationBean?) {
        if (notificationBean == null) return
        // Earlier matching notifications are cancelled before the new one is posted, so the new
        // one takes their place.
        cancelMatchingNotifications(notificationBean)
        PushConfigManager.recordShow(pushbean)
        pushbean.localPushId = notificationBean.localPushId
        // Saves the recorded show and the copied localPushId before the two-argument
        // showNotification posts the notification.
        PushQueueDao.update(pushbean)
        showNotification(appContext, notificationBean)
    }

    /** 非免打扰时段时延后消费队列 */
    private fun scheduleIfAllowed(queueBean: PushBean) {
        // During quiet time nothing is armed, and the entry stays pending until a later
        // tryDispatch outside quiet time.
        if (isQuietTime()) { return }
        scheduleHandlerShutdown()
    }

    /**
     * 已登录时消费开屏与灭屏队列。
     */
    fun onSessionReady() {
        // Dispatches both modes. Each pass runs separately on BackgroundExecutor, one at a time
        // through queueLock.
        if (UserManager.isLoggedIn()) {
            tryDispatch(isOnOpenScreen = true)
            tryDispatch(isOnOpenScreen = false)
        }
    }

    /** 处理收到的推送消息 */
    @Synchronized
    fun onPushReceived(message: String?, origPrio: Int = -1, currentPrio: Int = -1) {
        // The whole method is synchronized on the object, so concurrent pushes are parsed and
        // routed one at a time.
        if (message.isNullOrEmpty()) { return }
        // 被拦截时不处理
        if (ClickDebouncer.isBlocked()) return

        // Invalid JSON yields null, which is tracked as a received push with no bean.
        val notification = try {
            val bean = Gsons.gson.fromJson(message, NotificationBean::class.java)
            bean
        } catch (e: Exception) {
            null
        }

        if (notification != null) {
            // Set for any parsed payload, before type routing; LocalPushManager.triggerPush
            // measures its interval from this timestamp.
            AppConfig.setLastPushTime(System.currentTimeMillis())
            // IM payloads go to ImNotificationManager, and only for the current user; they never
            // enter the push queue.
            if (notification.type == "im") {
                // IM 消息单独处理
                if (isTargetCurrentUser(notification)) {
                    ImNotificationManager.saveImMessage(notification, origPrio, currentPrio)
                }
            } else {
                enqueueNotification(notification, message, origPrio, currentPrio)
            }
        } else {
            NotificationShower.trackReceived(null)
        }
    }

    /** 屏幕亮起且已登录时消费开屏队列 */
    fun onScreenOn() {
        // Interactivity is checked here rather than taken from the caller.
        if (isScreenInteractive() && UserManager.isLoggedIn()) {
            tryDispatch(isOnOpenScreen = true)
        }
    }

    /** 启动 HandlerThread，3 秒后经 [stopHandlerThread] 消费队列并停止 */
    fun scheduleHandlerShutdown() {
        synchronized(handlerLock) {
            // The thread is created lazily and reused while a shutdown is still pending.
            if (handler == null) {
                handlerThread = HandlerThread("notice_handler_thread")
                handlerThread!!.start()
                handler = Handler(handlerThread!!.looper)
            }
        }
        // Dropping queued callbacks before posting debounces repeated calls: each call restarts
        // the 3-second wait, so calls at 0 s and 2 s run stopHandlerThread once, at about 5 s.
        handler!!.removeCallbacksAndMessages(null)
        handler!!.postDelayed({ stopHandlerThread() }, delayMillis.toLong())
    }
}
