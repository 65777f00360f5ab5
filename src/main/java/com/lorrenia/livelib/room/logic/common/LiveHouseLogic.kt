/*
 * Reacts to live-house status and notification messages from the long connection, and to follow
 * events, by updating the room session's live-house state and handing results to the event and
 * live-data fields the UI observes. handleMessage routes by message code to onStatusUpdate,
 * dispatchNotify or program-list and show fetches, and dispatchNotify branches first on the
 * notification type and then on role: anchor, live-house room viewer, or the current scene. Each
 * network call runs through an ApiSubscriber whose disposable is registered with addDisposable,
 * and liveRoomDisposable holds the latest room fetch so that a newer reload can cancel it. Two
 * timers keep their own state here: countdownTimer for the anchor's show countdown, and
 * programDisposable with pendingFollowState for a single follow reminder to viewers who don't
 * follow the show.
 */
package com.lorrenia.livelib.room.logic.common

import android.os.Message
import androidx.lifecycle.b0_2
import api.ApiClient
import com.lorrenia.livelib.bean.LiveHouseNotifyBean
import com.lorrenia.livelib.bean.LiveHouseResumeResponse
import com.lorrenia.livelib.bean.LiveHouseShowBean
import com.lorrenia.livelib.bean.LiveHouseShowListBean
import com.lorrenia.livelib.bean.LiveHouseShowResponse
import com.lorrenia.livelib.bean.LiveNoBodyResponse
import com.lorrenia.livelib.bean.LiveRoomBean
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.live.LiveHouseStatusInfo
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.FollowEvent
import event.LiveHouseChangeEvent
import live.LiveStateManager
import livedata.EventLiveData
import liveroom.FeedSource
import liveroom.LivePlayerManager
import liveroom.LiveStreamManager
import network.ApiSubscriber
import r71.b_2
import rx.EventBus
import rx.RxSchedulers
import timer.CountdownTimer
import java.util.concurrent.TimeUnit

/**
 *  签约播 逻辑
 *
 *  @param anchorUid 主播uid
 */
class LiveHouseLogic(anchorUid: String) : BaseLiveLogic(anchorUid), CountdownTimer.Callback {

    /**
     * Message codes handled in handleMessage or sent through sendEvent, plus the notification type
     * strings that dispatchNotify matches against.
     */
    companion object {
        const val MSG_LIVE_HOUSE_NOTIFY = 8001
        const val MSG_SHOW_UPDATE = 8005
        const val MSG_LIVE_HOUSE_STATUS = 8008
        const val MSG_OPEN_LIVE_HOUSE_SHOW_FULL_SCREEN = 8010
        const val MSG_LIVE_HOUSE_REMIND = 8011
        const val LIVE_HOUSE_INTERRUPT = "live_house_interrupt"
        const val LIVE_HOUSE_RESUME = "live_house_resume"
        const val LIVE_HOUSE_STOP = "live_house_stop"
        const val LIVE_HOUSE_START = "live_house_start"
        const val LIVE_HOUSE_PRE = "live_house_pre"
        const val LIVE_HOUSE_UPDATE = "live_house_update"
    }

    /** 推流地址 */
    private var streamUrls: ArrayList<String>? = null

    /** LiveRoomBean 拉取请求（用于取消） */
    private var liveRoomDisposable: b_2? = null

    /** 关注提醒定时器 */
    private var programDisposable: b_2? = null

    /** 定时器对应的 (showUid, 结束时间, 触发时间)，用于判断是否需要重新调度 */
    private var pendingFollowState: Triple<Long, Long, Long>? = null

    /** FLOAT_WINDOW 阶段收到的 STOP 通知，待回到 LIVE_ROOM 后弹 dialog */
    private var pendingFloatNotify: Pair<LiveHouseNotifyBean, Long>? = null
    /**
     * Counts retries of requestLivePre and is reset to 0 on success or on exhaustion, so one
     * pre-stream attempt makes at most three requests.
     */
    private var retryCount = 0

    /** 当前状态不允许处理签约播通知 */
    val blockedEvent = EventLiveData<Boolean>()

    /** 推流失败或重试耗尽 */
    val retryExhaustedEvent = EventLiveData<Boolean>()

    /** 签约播状态更新后的 houseUid */
    val houseUidEvent = EventLiveData<Long>()

    /** 节目停播 dialog 通知 */
    val showNotifyEvent = EventLiveData<LiveHouseNotifyBean>()

    /** LiveRoomBean 拉取失败 */
    val apiErrorEvent = EventLiveData<Boolean>()

    /** feed 刷新 */
    val feedRefreshEvent = b0_2<Boolean>()

    /** 直播状态更新 */
    val stateEvent = b0_2<Int>()

    /** 剩余时间更新 */
    val remainingTimeEvent = EventLiveData<Long>()

    /** toast 事件 */
    val toastEvent = EventLiveData<String>()

    /** 节目列表更新 */
    val showListLiveData = b0_2<List<LiveHouseShowBean>>()

    /** 操作按钮状态 */
    val buttonStateLiveData = b0_2<Int>()

    /** 签约播角标倒计时 */
    val secondsLiveData = b0_2<Long>()

    /** 倒计时结束通知 */
    val reloadEvent = EventLiveData<Boolean>()

    /** 签约播通知事件 */
    val notifyEvent = EventLiveData<LiveHouseNotifyBean>()

    /** 倒计时定时器 */
    private val countdownTimer = CountdownTimer()

    /**
     * Subscribing at construction keeps follow changes tracked for the object's whole life; the
     * subscription is registered with addDisposable.
     */
    init {
        subscribeFollowEvents()
    }

    // ======================
    // EventBus 事件处理
    // ======================

    private fun subscribeFollowEvents() {
        // A FollowEvent only counts while a show is active and its userID parses to the current
        // show uid; a non-numeric userID becomes null and is ignored. An unfollow reschedules the
        // reminder and a follow cancels it.
        val disposable = EventBus.getDefault().toObservable(FollowEvent::class.java)
            .q(RxSchedulers.applySchedulers())
            .O0 { event ->
                if (event != null && getRoomSession().getLiveHouse().isShowActive()) {
                    val currentShowUid = getRoomSession().getLiveHouse().getShowUid()
                    val eventShowUid = event.userID.toLongOrNull()
                    if (eventShowUid != null && currentShowUid == eventShowUid) {
                        getRoomSession().getLiveHouse().setFollowed(event.isFollow)
                        if (!event.isFollow) {
                            scheduleFollowCheck()
                        } else {
                            cancelFollowCheck()
                        }
                    }
                }
            }
        addDisposable(disposable)
    }

    // ======================
    // 消息处理
    // ======================

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        // Codes not listed here are left alone after the base class has handled the message.
        when (msg?.what) {
            MSG_LIVE_HOUSE_STATUS -> {
                // 长连接签约播状态推送
                val statusInfo = msg?.obj as? LiveHouseStatusInfo ?: return
                onStatusUpdate(statusInfo)
            }

            MSG_LIVE_HOUSE_NOTIFY -> {
                // 长连接签约播通知
                val notifyBean = msg?.obj as? LiveHouseNotifyBean ?: return
                // dispatchNotify runs before notifyEvent, so observers of the generic event
                // already see the type-specific session changes.
                dispatchNotify(notifyBean)
                // 通用通知事件
                notifyEvent.o(notifyBean)
            }

            // Code 23 reloads the program list in live-house rooms and, for the anchor, refetches
            // the current show, which may restart the countdown.
            23 -> {
                if (getRoomSession().isLiveHouseRoom()) {
                    loadProgramList(getAnchorUid().toLongOrNull())
                }
                if (isAnchor()) {
                    fetchLiveHouseShow()
                }
            }

            // Code 18 stops only the countdown; the follow reminder timer keeps running.
            18 -> {
                countdownTimer.stop()
            }

            MSG_SHOW_UPDATE -> {
                val statusInfo = msg?.obj as? LiveHouseStatusInfo ?: return
                // In the feed the pushed status is applied locally and a refresh is requested. In
                // the room the whole room bean is refetched with isFollowSwitch false, so
                // liveHouseSwitchState becomes 0. Other scenes ignore the update.
                if (getScene() == FeedSource.LIVE_FEED) {
                    getRoomSession().getLiveHouse().updateStatus(statusInfo)
                    feedRefreshEvent.m(true)
                } else if (getScene() == FeedSource.LIVE_ROOM) {
                    // LIVE_ROOM：silently refetch LiveRoomBean
                    reloadLiveRoom(statusInfo.getHouseUid(), false)
                }
            }

            // Code 7055 reloads only the program list; unlike code 23, the anchor's show is not
            // refetched.
            7055 -> {
                if (getRoomSession().isLiveHouseRoom()) {
                    loadProgramList(getAnchorUid().toLongOrNull())
                }
            }
        }
    }

    // ======================
    // 业务操作
    // ======================

    override fun onStart() {
        // An interrupted house counts as in progress, so the button state is 1 while active or
        // interrupted and 2 otherwise.
        if (getRoomSession().getLiveHouse().isHouseActive() || getRoomSession().getLiveHouse().isInterrupted()) {
            buttonStateLiveData.m(1)
        } else {
            buttonStateLiveData.m(2)
        }
    }

    override fun onRemind() {
        if (getRoomSession().isLiveHouseShowRoom()) {
            toastEvent.m(ResourceUtils.getString(R.string.live_house_show_remind))
        } else {
            toastEvent.m(ResourceUtils.getString(R.string.live_house_remind))
        }
    }

    override fun onReset() {
        // 0 is the same value fetchLiveHouseShow passes when the server returns no show.
        buttonStateLiveData.m(0)
    }

    override fun onFinish() {
        reloadEvent.m(true)
    }

    override fun onTick(second: Long) {
        secondsLiveData.m(second)
    }

    /**
     * Both timers stop before the base release, and cancelFollowCheck also clears
     * pendingFollowState.
     */
    override fun release() {
        countdownTimer.stop()
        cancelFollowCheck()
        super.release()
    }

    override fun onSceneChanged(oldScene: FeedSource, newScene: FeedSource) {
        super.onSceneChanged(oldScene, newScene)
        // 更新 UI 显示状态
        updateStateForScene()
        // FLOAT_WINDOW → LIVE_ROOM 时补发 dialog
        if (oldScene == FeedSource.LIVE_FLOAT_WINDOW && newScene == FeedSource.LIVE_ROOM) {
            // A stop notification stored during the floating window is replayed only on return
            // within 5000 ms. Stored at t, it is shown on return at t+3000 and dropped at t+7000.
            // Either way it is cleared so it can't fire twice.
            pendingFloatNotify?.let { (notify, ts) ->
                if (System.currentTimeMillis() - ts < 5000L) {
                    showNotifyEvent.m(notify)
                }
                pendingFloatNotify = null
            }
        }
        // Every entry into LIVE_ROOM reschedules the reminder; scheduleFollowCheck itself returns
        // early for anchors, inactive shows and shows already followed.
        if (newScene == FeedSource.LIVE_ROOM) {
            scheduleFollowCheck()
        }
    }

    // ======================
    // 私有方法：通知分发
    // ======================

    private fun onStatusUpdate(data: LiveHouseStatusInfo) {
        // The anchor acts only while the house is active and the status is 1, 2 or 3, and a busy
        // state blocks it before the session changes. Viewers in a live-house room ignore the
        // pushed status and map the session state instead: house active gives 1, show active gives
        // 3 plus a reminder, and anything else gives 2.
        if (isAnchor()) {
            if (getRoomSession().getLiveHouse().isHouseActive()) {
                when (data.getStatus()) {
                    1, 2, 3 -> {
                        if (LiveStateManager.getInstance().isBusy()) {
                            blockedEvent.m(true)
                            return
                        }
                        getRoomSession().getLiveHouse().updateStatus(data)
                        EventBus.getDefault().post(LiveHouseChangeEvent())
                        houseUidEvent.m(data.getHouseUid())
                    }
                }
            }
        } else if (getRoomSession().isLiveHouseRoom()) {
            if (getRoomSession().getLiveHouse().isHouseActive()) {
                stateEvent.m(1)
            } else if (getRoomSession().getLiveHouse().isShowActive()) {
                stateEvent.m(3)
                scheduleFollowCheck()
            } else {
                stateEvent.m(2)
            }
        }
    }

    private fun dispatchNotify(data: LiveHouseNotifyBean) {
        getLogTag()
        // Unknown types do nothing here, though the caller still passes the bean to notifyEvent.
        when (data.getType()) {
            LIVE_HOUSE_PRE -> handlePreStream(data)
            LIVE_HOUSE_START -> handleStart(data)
            LIVE_HOUSE_STOP -> handleStop(data)
            LIVE_HOUSE_RESUME -> handleResume(data)
            LIVE_HOUSE_UPDATE -> handleUpdate(data)
            LIVE_HOUSE_INTERRUPT -> handleInterrupt(data)
        }
    }

    private fun handlePreStream(data: LiveHouseNotifyBean) {
        // The anchor path returns early when busy, or silently when the stream type or URLs are
        // missing, before touching the session. Otherwise it marks the house as preparing before
        // publishing starts. Publish success leads to requestLivePre with its retries, and failure
        // raises retryExhaustedEvent.
        if (isAnchor()) {
            val publisher = LiveStreamManager.getStreamer()
            if (LiveStateManager.getInstance().isBusy()) {
                blockedEvent.m(true)
                return
            }
            val publishType = data.getStreamType()
            // If the URL list is not an ArrayList the cast yields null and the check below
            // returns. The stored URLs are what handleStop later stops publishing.
            streamUrls = data.getStreamUrl() as? ArrayList<String>
            if (publishType.isNullOrEmpty() || streamUrls.isNullOrEmpty()) {
                getLogTag()
                return
            }
            sendEvent(8004)
            EventBus.getDefault().post(LiveHouseChangeEvent())
            getRoomSession().getLiveHouse().updateHouse(data.getHouseUid(), data.getHouseLiveId())
            getRoomSession().getLiveHouse().markPreparing()
            // streamUrls was checked non-empty just above.
            publisher?.startPublish(publishType, streamUrls!!) { success, _ ->
                getLogTag()
                toastEvent.m(null)
                if (success) {
                    requestLivePre(data.getHouseUid(), publishType)
                } else {
                    retryExhaustedEvent.m(true)
                }
            }
            // The anchor has already posted LiveHouseChangeEvent, so it returns before the shared
            // post at the end. Viewers, and roles matching neither branch, reach that post.
            return
        } else if (getRoomSession().isLiveHouseRoom()) {
            getRoomSession().getLiveHouse().updateShow(data.getShowUid(), data.getShowLiveId(), data.getShowProfile())
            getRoomSession().getLiveHouse().markPreparing()
            loadProgramList(getAnchorUid().toLongOrNull())
            stateEvent.m(2)
        }
        EventBus.getDefault().post(LiveHouseChangeEvent())
    }

    private fun handleStart(data: LiveHouseNotifyBean) {
        // House, show and living state are written before the role branches, so every branch sees
        // the show as live.
        getRoomSession().getLiveHouse().updateHouse(data.getHouseUid(), data.getHouseLiveId())
        getRoomSession().getLiveHouse().updateShow(data.getShowUid(), data.getShowLiveId(), data.getShowProfile())
        getRoomSession().getLiveHouse().markLiving()
        // For the anchor the countdown is stopped first and fetchLiveHouseShow may start a new
        // one; the player then reloads the house live id.
        if (isAnchor()) {
            sendEvent(8002)
            loadProgramList(getRoomSession().getLiveHouse().getHouseUid())
            countdownTimer.stop()
            fetchLiveHouseShow()
            LivePlayerManager.getPlayer()?.reload(data.getHouseLiveId())
        } else if (getRoomSession().isLiveHouseRoom()) {
            loadProgramList(getAnchorUid().toLongOrNull())
            stateEvent.m(3)
            sendEvent(8007)
            scheduleFollowCheck()
        } else if (getScene() == FeedSource.LIVE_FEED) {
            feedRefreshEvent.m(true)
        } else if (getScene() == FeedSource.LIVE_ROOM) {
            EventBus.getDefault().post(LiveHouseChangeEvent())
            // Sends the house uid paired with this room's own live id.
            sendEvent(MSG_OPEN_LIVE_HOUSE_SHOW_FULL_SCREEN, Pair(data.getHouseUid(), getLiveId()))
        }
    }

    private fun handleResume(data: LiveHouseNotifyBean) {
        // Only the state changes; house and show ids stay as earlier notifications left them.
        getRoomSession().getLiveHouse().markLiving()
        if (isAnchor()) {
            LivePlayerManager.getPlayer()?.reload(data.getHouseLiveId())
        } else if (getRoomSession().isLiveHouseRoom()) {
            stateEvent.m(3)
            sendEvent(8007)
        }
    }

    private fun handleStop(data: LiveHouseNotifyBean) {
        // The anchor stops publishing only if URLs from handlePreStream remain, and nulls them so
        // a repeated stop neither stops again nor resends 8003. The player then reloads the room's
        // own live id.
        getRoomSession().getLiveHouse().markStopped()
        if (isAnchor()) {
            toastEvent.m(null)
            if (!streamUrls.isNullOrEmpty()) {
                val publisher = LiveStreamManager.getStreamer()
                publisher?.stopPublish(streamUrls)
                streamUrls = null
                sendEvent(8003)
            }
            showListLiveData.m(null)
            // 停止推流后重新拉流
            LivePlayerManager.getPlayer()?.reload(getLiveId())
            countdownTimer.stop()
            fetchLiveHouseShow()
        } else if (getRoomSession().isLiveHouseRoom()) {
            stateEvent.m(1)
            loadProgramList(getAnchorUid().toLongOrNull())
            sendEvent(8007)
            // A show live id of 0 ends the viewer path after the state, list and 8007 updates,
            // with no change event or dialog.
            if (data.getShowLiveId() == 0L) {
                return
            }
            EventBus.getDefault().post(LiveHouseChangeEvent())
            val liveModel = getRoomSession().getLiveModel()
            // followLiveId defaults to 0, which can't match here because a 0 show live id already
            // returned above.
            val followLiveId = liveModel?.getEnterRoomExtra()?.liveHouseFollowLiveId ?: 0L
            // A stop of the followed live sends the remind message, other stops in the room raise
            // the dialog, and in the floating window the stop is kept for onSceneChanged.
            if (followLiveId != 0L && followLiveId == data.getShowLiveId() && getScene() == FeedSource.LIVE_ROOM) {
                // 跟随的直播已停播
                sendEvent(MSG_LIVE_HOUSE_REMIND, data.getShowUid())
            } else if (getScene() == FeedSource.LIVE_ROOM) {
                // 在 LIVE_ROOM 中：弹停播 dialog
                showNotifyEvent.m(data)
            } else if (getScene() == FeedSource.LIVE_FLOAT_WINDOW) {
                // 在 FLOAT_WINDOW：记录 pending，5秒内回到 LIVE_ROOM 时弹窗
                pendingFloatNotify = data to System.currentTimeMillis()
            }
        } else {
            feedRefreshEvent.m(false)
        }
    }

    private fun handleUpdate(data: LiveHouseNotifyBean) {
        // House ids are stored and the anchor's show refetched even while busy; only the program
        // list reload is skipped when busy.
        getRoomSession().getLiveHouse().updateHouse(data.getHouseUid(), data.getHouseLiveId())
        if (isAnchor()) {
            fetchLiveHouseShow()
        }
        if (LiveStateManager.getInstance().isBusy()) {
            return
        }
        // A live-house room lists by the anchor uid, a show room by the house uid from the
        // notification.
        if (getRoomSession().isLiveHouseRoom()) {
            loadProgramList(getAnchorUid().toLongOrNull())
        } else if (getRoomSession().isLiveHouseShowRoom()) {
            loadProgramList(data.getHouseUid())
        }
    }

    private fun handleInterrupt(data: LiveHouseNotifyBean) {
        // onStart treats the interrupted state like an active house when choosing the button
        // state.
        getRoomSession().getLiveHouse().markInterrupted()
        if (getRoomSession().isLiveHouseRoom()) {
            stateEvent.m(2)
            sendEvent(8007)
        }
    }

    /**
     * 拉取 LiveRoomBean 并发送进房事件
     *
     *  @param uid 房间 uid
     *  @param followLiveId 跟随直播 id
     *  @param switchOn 写入 liveHouseSwitchState
     */
    private fun fetchLiveRoom(uid: Long, followLiveId: Long, switchOn: Boolean) {
        val observer = object : ApiSubscriber<LiveRoomBean>() {
            override fun onSuccess(model: LiveRoomBean) {
                // A response with no live payload is reported as an API error, as are API and
                // network failures.
                val liveBean = model.data?.live
                if (liveBean != null) {
                    liveBean.getEnterRoomExtra().apply {
                        // switchOn true becomes 1 and false becomes 0; followLiveId is stored for
                        // the check in handleStop.
                        liveHouseSwitchState = if (switchOn) 1 else 0
                        liveHouseFollowLiveId = followLiveId
                    }
                    sendEvent(
                        8006, liveBean
                    )
                } else {
                    apiErrorEvent.m(true)
                }
            }

            override fun onApiError(code: Int, message: String) {
                apiErrorEvent.m(true)
            }

            override fun onFinish() {}

            override fun onNetError(tr: Throwable) {
                apiErrorEvent.m(true)
            }
        }
        ApiClient.getApiService().getLiveRoomInfo(uid)
            .q(RxSchedulers.applySchedulers())
            .a(observer)
        // This request's handle is kept so reloadLiveRoom and the scheduled refetches can cancel
        // it, and it is also added to the shared set.
        liveRoomDisposable = observer.disposable
        addDisposable(observer.disposable)
    }

    private fun loadProgramList(targetUid: Long?) {
        // A null uid, such as a non-numeric anchor uid, skips the request.
        if (targetUid == null) {
            return
        }
        val observer = object : ApiSubscriber<LiveHouseShowListBean>() {
            override fun onSuccess(model: LiveHouseShowListBean) {
                // The first show not stopped becomes current, so the server's list order decides
                // which one. Only live-house rooms update the current show and follow state. API
                // and network errors are dropped silently.
                val showBean = model.getData()
                    ?.firstOrNull { !it.isStop() }
                if (showBean != null) {
                    if (getRoomSession().isLiveHouseRoom()) {
                        getRoomSession().getLiveHouse().updateCurrentShow(showBean)
                        postRemainingTime()
                        getRoomSession().getLiveHouse().setFollowed(showBean.getFollow())
                        if (showBean.getFollow()) {
                            cancelFollowCheck()
                        } else {
                            checkFollowTimer(showBean)
                        }
                    }
                } else {
                    // With no running show the current show is cleared and the remaining time
                    // drops to -1, whatever the room type.
                    getRoomSession().getLiveHouse().clearCurrentShow()
                    postRemainingTime()
                }
                // The full list, including stopped shows, is passed on.
                showListLiveData.m(model.getData())
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {}

            override fun onNetError(tr: Throwable) {
            }
        }
        ApiClient.getApiService().getLiveHouseProgramList(targetUid)
            .q(RxSchedulers.applySchedulers())
            .a(observer)
        addDisposable(observer.disposable)
    }

    private fun updateStateForScene() {
        // Uses the same mapping as the viewer branch of onStatusUpdate, but schedules no reminder;
        // other rooms only ask for a feed refresh while a show is active.
        if (getRoomSession().isLiveHouseRoom()) {
            if (getRoomSession().getLiveHouse().isHouseActive()) {
                stateEvent.m(1)
            } else if (getRoomSession().getLiveHouse().isShowActive()) {
                stateEvent.m(3)
            } else {
                stateEvent.m(2)
            }
        } else {
            if (getRoomSession().getLiveHouse().isShowActive()) {
                feedRefreshEvent.m(true)
            }
        }
    }

    private fun sendFounderInfo() {
        // Builds the show host as a UserInfo with the Founder role and sends it with code 1013;
        // this is the payload the follow reminder delivers.
        val founder =
            UserInfo(getRoomSession().getLiveHouse().getShowUid(), getRoomSession().getLiveHouse().getShowName())
        founder.roles = arrayListOf(KTVMemberRole.Founder.id)
        sendEvent(1013, founder)
    }

    /**
     * -1 marks that the house is not active.
     */
    private fun postRemainingTime() {
        if (getRoomSession().getLiveHouse().isHouseActive()) {
            remainingTimeEvent.m(getRoomSession().getLiveHouse().getRemainingTime())
        } else {
            remainingTimeEvent.m(-1L)
        }
    }

    // ======================
    // 定时器
    // ======================

    /** 初始化倒计时：按服务器时间计算剩余秒数 */
    private fun scheduleCountdown(data: LiveHouseShowBean) {
        // The show is stored before the in-progress check reads session state. In progress takes
        // the start time and otherwise the stop time, both compared in seconds with the server
        // clock. For example, 1000 - 940 = 60 starts the timer with 61. A negative value starts
        // nothing, and any running timer is not stopped here.
        getRoomSession().getLiveHouse().updateCurrentShow(data)
        val isInProgress = getRoomSession().getLiveHouse().isHouseActive() ||
            getRoomSession().getLiveHouse().isInterrupted()
        val endTime =
            if (isInProgress) data.getStartTime() else data.getStopTime()
        val serverSec = ServerClock.currentTimeMillis() / 1000L
        val remainingSec = endTime - serverSec
        if (remainingSec >= 0) {
            countdownTimer.setCallback(this)
            countdownTimer.start(remainingSec + 1)
        }
    }

    /** 未关注时：距结束 >11 分钟则延迟 10 分钟，否则在结束前 60 秒发送主持信息 */
    private fun scheduleFollowCheck() {
        // Anchors never get a reminder. Cancelling before the checks removes any older timer even
        // when no new one is scheduled.
        if (isAnchor()) {
            return
        }
        cancelFollowCheck()
        if (!getRoomSession().getLiveHouse().isShowActive() || getRoomSession().getLiveHouse().isFollowed()) {
            return
        }
        val serverMs = ServerClock.currentTimeMillis()
        // The show stop time is in seconds, so it is scaled to milliseconds.
        val endTimeMs = getRoomSession().getLiveHouse().getShowStopTime() * 1000L
        val msToEnd = endTimeMs - serverMs

        // With 15 minutes left the delay is 10 minutes; with 5 minutes left it is 4 minutes,
        // firing 60 s before the end; with 30 s left nothing is scheduled.
        val delayMs = if (msToEnd > 11 * 60 * 1000L) {
            10 * 60 * 1000L
        } else {
            if (msToEnd <= 60 * 1000L) {
                // 已进入最后 60s，不再调度
                return
            }
            msToEnd - 60 * 1000L
        }
        val targetServerMs = serverMs + delayMs
        // Records show uid, stop time and target server time for checkFollowTimer to compare.
        pendingFollowState = Triple(
            getRoomSession().getLiveHouse().getShowUid(), getRoomSession().getLiveHouse().getShowStopTime(), targetServerMs
        )
        val timerObs = n71.o_2.g1(delayMs, TimeUnit.MILLISECONDS)
            .w0(q71.a_2.a())
        // The success callback sends the founder info and the error callback is empty. The handle
        // is kept so cancelFollowCheck can dispose it.
        programDisposable = timerObs.P0(
            {
                sendFounderInfo()
            },
            { /* ignore */ }
        )
        programDisposable?.let { addDisposable(it) }
    }

    /** 节目列表更新时检查定时器是否需要重新调度 */
    private fun checkFollowTimer(liveShow: LiveHouseShowBean) {
        // With no pending timer there is nothing to reschedule. It returns when the show differs,
        // when the stop time is unchanged, or when the target is at or before stopTime minus
        // 60000. Only otherwise does it reschedule.
        val pendingState = pendingFollowState ?: return
        if (pendingState.first != liveShow.getShowUid() ||
            pendingState.second == liveShow.getStopTime() ||
            pendingState.third <= liveShow.getStopTime() - 60 * 1000L
        ) {
            return
        }
        scheduleFollowCheck()
    }

    /** 取消状态机定时器 */
    private fun cancelFollowCheck() {
        // Clearing pendingFollowState as well makes checkFollowTimer do nothing until a new timer
        // is scheduled.
        programDisposable?.dispose()
        programDisposable = null
        pendingFollowState = null
    }

    // ======================
    // 网络请求
    // ======================

    private fun requestLivePre(houseUid: Long, type: String) {
        val params = mapOf("house_uid" to houseUid, "stream_type" to type)
        val observer = object : ApiSubscriber<LiveNoBodyResponse>() {
            override fun onSuccess(model: LiveNoBodyResponse) {
                // Success resets the counter so the next pre-stream starts with a fresh set of
                // retries.
                retryCount = 0
            }

            override fun onApiError(code: Int, message: String) {
                retryPre(houseUid, type)
            }

            override fun onFinish() {}

            override fun onNetError(tr: Throwable) {
                retryPre(houseUid, type)
            }
        }
        ApiClient.getApiService().liveHousePre(params)
            .q(RxSchedulers.applySchedulers())
            .a(observer)
        addDisposable(observer.disposable)
    }

    private fun retryPre(houseUid: Long, type: String) {
        // Failures move retryCount from 0 to 1 to 2, each time resending; the third failure resets
        // it to 0 and raises retryExhaustedEvent.
        if (retryCount < 2) {
            retryCount++
            requestLivePre(houseUid, type)
        } else {
            retryCount = 0
            retryExhaustedEvent.m(true)
        }
    }

    /**
     * The resume response carries JSON that is parsed into a notification and run through
     * handlePreStream, so the same busy and URL checks apply. Missing data or a null parse does
     * nothing.
     */
    fun fetchLiveHouseResume(houseUid: Long) {
        val params = mapOf("house_uid" to houseUid)
        val observer = object : ApiSubscriber<LiveHouseResumeResponse>() {
            override fun onSuccess(model: LiveHouseResumeResponse) {
                model.getData()?.let { json ->
                    Gsons.getGson().fromJson(json, LiveHouseNotifyBean::class.java)
                        ?.let { handlePreStream(it) }
                }
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {}

            override fun onNetError(tr: Throwable) {
            }
        }
        ApiClient.getApiService().liveHouseResume(params)
            .q(RxSchedulers.applySchedulers())
            .a(observer)
        addDisposable(observer.disposable)
    }

    /**
     * 重新拉取整个直播间（silently refetch LiveRoomBean）
     *  @param showUid 主播 showUid
     *  @param isFollowSwitch 写入 liveHouseSwitchState
     */
    fun reloadLiveRoom(showUid: Long, isFollowSwitch: Boolean) {
        // Cancelling the fetch in flight means only the newest reload sends 8006; no follow live
        // id is attached.
        liveRoomDisposable?.dispose()
        fetchLiveRoom(showUid, 0L, isFollowSwitch)
    }

    /**
     * 延迟 4.5 秒重新拉取 LiveRoomBean
     *  @param showUid 主播 showUid
     */
    fun scheduleRefetchLiveRoom(showUid: Long) {
        // After 4500 ms any fetch in flight is cancelled and the room is refetched with the switch
        // state set to 1; the delayed task is registered with addDisposable.
        val disposable = q71.a_2.a().c({
            liveRoomDisposable?.dispose()
            fetchLiveRoom(showUid, 0L, true)
        }, 4500L, TimeUnit.MILLISECONDS)
        addDisposable(disposable)
    }

    /**
     * 延迟 4.5 秒重新拉取 LiveRoomBean（携带 followLiveId）
     *  @param uid 房间 uid
     *  @param followLiveId 跟随直播 id
     */
    fun scheduleRefetchWithLiveId(uid: Long, followLiveId: Long) {
        // Same as scheduleRefetchLiveRoom, but it carries followLiveId, which handleStop compares
        // against the stopped show's live id.
        val disposable = q71.a_2.a().c({
            liveRoomDisposable?.dispose()
            fetchLiveRoom(uid, followLiveId, true)
        }, 4500L, TimeUnit.MILLISECONDS)
        addDisposable(disposable)
    }

    private fun fetchLiveHouseShow() {
        val observer = object : ApiSubscriber<LiveHouseShowResponse>() {
            override fun onSuccess(model: LiveHouseShowResponse) {
                // Non-success responses are ignored. A successful response with no show stops the
                // countdown and resets the button state to 0.
                if (model.isSuccess()) {
                    val data = model.getData()
                    if (data != null) {
                        scheduleCountdown(data)
                    } else {
                        countdownTimer.stop()
                        buttonStateLiveData.m(0)
                    }
                }
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {}

            override fun onNetError(tr: Throwable) {
            }
        }
        // A non-numeric anchor uid is sent as 0.
        ApiClient.getApiService().getLiveHouseShow(getAnchorUid().toLongOrNull() ?: 0L)
            .q(RxSchedulers.applySchedulers())
            .a(observer)
        addDisposable(observer.disposable)
    }
}
