/*
 * Tracks the current room's Leo game round and turns room messages into LiveData for the UI.
 * handleRoomMessage either reloads the round status through loadRoomLeoInfo or hands a decoded
 * notify to handleNotify, which updates leoData in place or replaces it. Opening a round, whether
 * from a notify or a loaded status, runs onLeoOpened, which starts a close-time LeoTimer feeding
 * countDownLive and a punch LeoTimer that posts to punchStatusLive 3 s before the punch deadline.
 * Events are posted to eventLive on the main thread; paused and loading gate loading, and clear or
 * onCleared cancel both timers.
 */
package com.lorrenia.ktvlib.viewmodel

import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.repository.RoomLeoOpenRepository
import com.lorrenia.ktvlib.repository.RoomLeoRewardRepository
import com.lorrenia.ktvlib.repository.RoomLeoStatusRepository
import com.lorrenia.ktvlib.repository.RoomLeoStoneInfoRepository
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoBean
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoNotify
import com.lorrenia.quasato.online.smgateway.bean.leo.request.LeoSubmitGuessReq
import com.lorrenia.quasato.online.utils.LeoTimer
import app.error.RequestException
import executor.MainThreadExecutor
import rx.RxSchedulers
import app.session.UserPrefs
import time.TimeSource

/**
 * Leo游戏相关逻辑处理
 *
 */
class RoomLeoGameViewModel : BaseRoomViewModel(), LeoTimer.Listener {

    companion object {
        // 出拳倒计时提前结束的时长(毫秒)
        private const val PUNCH_POLLING_DURATION = 3000L
    }

    // Leo是否处于暂停状态
    private var paused = false

    // 正在请求Leo信息
    private var loading = false

    // 最新的Leo游戏信息
    var leoData: KtvRoomLeoBean.LeoData? = null
        /**
         * Only this class replaces the round object (notify, load, clear); other members change
         * its fields in place, so readers see those changes without a new event.
         */
        private set

    // 倒计时任务
    private var closeTimer: LeoTimer? = null
    /**
     * At most one timer of each kind runs, because each start path clears the old timer before
     * making a new one.
     */
    private var punchTimer: LeoTimer? = null

    /**
     * Each event travels with a payload whose type depends on the event, e.g. LEO_PENDANT_EVENT
     * carries a Boolean while LEO_OPEN, LEO_END and EXP_LEVEL_EVENT carry the LeoData, so
     * observers must cast by event.
     */
    enum class LeoEvent {
        LEO_PENDANT_EVENT,
        LEO_OPEN,
        LEO_END,
        EXP_LEVEL_EVENT,
        SHOW_LEO_REWARD,
        LEO_MORA_RESULT,
        LEO_STONE_NOTICE_VIEW,
        SHOW_ROOM_LEO_STONE_INFO,
        LEO_PUNCH_CHANGE,
        LEO_RANK_LIST_CHANGE
    }

    fun getLeoTypeId(): Int = 3

    /**
     * With no current room this is 0, and requests are still sent with that id.
     */
    private val roomId: Long
        get() = AppHolder.roomManager().currentRoom()?.id ?: 0

    /**
     * -1 when no round is loaded; submitGuess and pullLeoReward send it unchanged.
     */
    private val currentLeoId: Long
        get() = leoData?.leoId ?: -1

    // 倒计时数据
    private val countDownSeconds = MutableLiveData<Long>()
    val countDownLive: LiveData<Long> = countDownSeconds

    // Leo事件数据通知
    private val eventMutable = MutableLiveData<Pair<LeoEvent, Any>>()
    /**
     * Every dispatch sets the value separately on the main thread, so an active observer sees each
     * event in order, while an inactive one gets only the latest.
     */
    val eventLive: LiveData<Pair<LeoEvent, Any>> = eventMutable

    private val errorCodeMutable = MutableLiveData<Int>()
    /**
     * Fed only by RequestException codes from submitGuess.
     */
    val errorCodeLive: LiveData<Int> = errorCodeMutable

    /**
     * Leo的战斗状态数据通知
     */
    private val mutablePunchStatus = MutableLiveData<Boolean>()
    /**
     * false when a punch change arrives, true when the punch timer finishes.
     */
    val punchStatusLive: LiveData<Boolean> = mutablePunchStatus

    private val comboDanmuMutable = MutableLiveData<KtvRoomLeoNotify.LeoComboDanmu>()
    val comboDanmuLive: LiveData<KtvRoomLeoNotify.LeoComboDanmu> = comboDanmuMutable

    // 出拳倒计时结束时通知战斗状态
    private val countDownListener2 = object : LeoTimer.Listener {
        override fun onTick(millisUntilFinished: Long) {
            // no op
        }

        // Fires PUNCH_POLLING_DURATION before the punch deadline, telling the UI the punch status
        // can be checked.
        override fun onFinish() {
            mutablePunchStatus.postValue(true)
        }
    }

    private fun clearCloseTimer() {
        closeTimer?.cancel()
        closeTimer = null
    }

    private fun clearPunchTimer() {
        punchTimer?.cancel()
        punchTimer = null
    }

    /**
     * 收到通知后，会走此方法
     */
    private fun handleNotify(notify: KtvRoomLeoNotify) {
        // The notify type picks the Gson target class; an unmapped type parses as Any, matches no
        // branch and is ignored.
        @Suppress("UNCHECKED_CAST")
        when (val data = GsonUtils.fromJson(notify.notifyData, (KtvRoomLeoNotify.notifyTypeClassMap[notify.notifyType] ?: Any::class.java) as Class<Any>)) {
            is KtvRoomLeoNotify.LeoOpen -> {
                // The parsed open notify replaces the whole round object, then isOpen is forced
                // true whatever the payload said.
                leoData = data
                leoData?.isOpen = true
                // Pendant visibility is dispatched before LEO_OPEN, which onLeoOpened sends.
                dispatchEvent(LeoEvent.LEO_PENDANT_EVENT to shouldShowFloatEnter())
                onLeoOpened()
            }
            is KtvRoomLeoNotify.LeoExpLevelInfoUpdate -> {
                // Without a loaded round the level update is only logged and no event is sent.
                leoData?.let { leoData ->
                    leoData.leoLevel = data.leoLevel
                    leoData.crtExp = data.leoCurrentExp
                    leoData.nextLevelExp = data.levelNeedExp
                    dispatchEvent(LeoEvent.EXP_LEVEL_EVENT to leoData)
                }
                logLeo("leo exp or level change:$data")
            }
            is KtvRoomLeoNotify.LeoCloseInfo -> {
                // LEO_END carries the same object with isOpen false and the notify's rewardStatus.
                leoData?.let {
                    it.isOpen = false
                    it.rewardStatus = data.rewardStatus
                }
                dispatchEvent(LeoEvent.LEO_END to leoData!!)

                logLeo("leo reward status:${data.rewardStatus}")
                dispatchEvent(LeoEvent.LEO_PENDANT_EVENT to shouldShowFloatEnter())
            }
            is KtvRoomLeoNotify.LeoPunchChange -> {
                // A new deadline resets the punch status to false, then the punch timer restarts
                // from leoPunchUpdateTime.
                leoData?.leoPunchStatus = data.leoPunchStatus
                leoData?.leoPunchUpdateTime = data.leoPunchUpdateTime

                mutablePunchStatus.postValue(false)
                dispatchEvent(LeoEvent.LEO_PUNCH_CHANGE to data)

                startLeoPunchStatusCountDown()
                logLeo("leo punch status update:$data")
            }
            is KtvRoomLeoNotify.LeoRankList -> {
                leoData?.top3WinnerProfileImage = data.avatars
                dispatchEvent(LeoEvent.LEO_RANK_LIST_CHANGE to leoData!!)
                logLeo("rank list update:$data")
            }
            is KtvRoomLeoNotify.LeoComboDanmu -> {
                comboDanmuMutable.postValue(data)
                logLeo("leo danmu:$data")
            }
        }
    }

    /**
     * With Leo enabled the server flag isShowFloatEnter decides; otherwise the pendant shows only
     * while a round is open, e.g. disabled and isOpen true gives true. Pausing always hides it.
     * The parameter lets loadRoomLeoInfo check fresh data.
     */
    fun shouldShowFloatEnter(leoData: KtvRoomLeoBean.LeoData? = this.leoData): Boolean {

        val shouldShow = if (isLeoEnabled()) {
            leoData?.isShowFloatEnter == true
        } else {
            leoData?.isOpen == true
        }
        return shouldShow && !paused
    }



    /**
     * 判断能否加载leo游戏的相关数据
     */
    private fun canLoadLeo(): Boolean {
        // 暂停时不加载leo信息
        return AppHolder.roomManager().currentRoom()?.roomType == 1 && !paused
    }

    /**
     * The loading flag keeps one status request in flight; it is cleared only in the first
     * callback given to launch.
     */
    private fun loadRoomLeoInfo() {
        if (loading) {
            return
        }

        // 禁用Leo时不需要加载其相关信息
        if (!canLoadLeo()) {
            return
        }
        loading = true

        val roomId = this.roomId
        logLeo("load LeoInfo; roomId: $roomId")
        val request = RoomLeoStatusRepository(roomId)
        launch(request, {
            loading = false
        }, { error ->
            logLeo("load LeoInfo; error info: errorCode = ${error.first},errorMsg = ${error.second}")
        }, { bean ->
            logLeo("load LeoInfo; legoInfo: ${bean?.leoData}")
            // On success the round is replaced; an open round starts its timers, otherwise the
            // stone notice is sent when the room flag is on, newCallStoneCount is above 0 and the
            // user has not opted out.
            if (bean?.isSuccess == true) {
                leoData = bean.leoData
                dispatchEvent(LeoEvent.LEO_PENDANT_EVENT to shouldShowFloatEnter(bean.leoData))
                if (bean.leoData?.isOpen == true) {
                    onLeoOpened()
                } else if (AppHolder.roomManager().isLeoRoomEnabled && (leoData?.newCallStoneCount ?: 0) > 0 && UserPrefs.isNotRemindCallStoneDialog2.not()) {
                    leoData?.let {
                        dispatchEvent(LeoEvent.LEO_STONE_NOTICE_VIEW to it)
                    }
                }
            }
        })
    }

    /**
     * Callers such as handleNotify run inside runIO, so the value is set on the main thread
     * through a post instead of directly.
     */
    private fun dispatchEvent(event: Pair<LeoEvent, Any>) {
        MainThreadExecutor.get().post {
            eventMutable.value = event
        }
    }

    private fun logLeo(log: String?) {
        // 仅拼接日志文本
        ">>>>>>> LeoId:  $currentLeoId <<<<<<<"
        ">>>>>>> $log <<<<<<<"
    }

    /**
     * Needs leoData set; both callers assign it just before.
     */
    private fun onLeoOpened() {
        AppHolder.markLeoOpened()
        dispatchEvent(LeoEvent.LEO_OPEN to leoData!!)
        startMissingCountDown()
        // 开始Leo出拳时间
        startLeoPunchStatusCountDown()
        logLeo("leo open:$leoData")
    }

    /**
     * 拉取房间主播Leo幸运石记录信息
     */
    private fun pullRoomLeoStoneInfo(success: (RoomLeoStoneInfoRepository.LeoStoneDataResponse) -> Unit) {
        val roomId = this.roomId
        logLeo("pullLeoReward; roomId: $roomId")
        val request = RoomLeoStoneInfoRepository(roomId)

        // The success callback runs only for a non-null response.
        launch(request, null, { error ->
            logLeo("pullRoomLeoStoneInfo; error info: errorCode = ${error.first},errorMsg = ${error.second}")
        }, { response ->
            logLeo("pullRoomLeoStoneInfo; success ${response.toString()}")
            response?.let (success)
        })
    }



    /** Timers count down on the main thread, wherever the notify that starts them was handled. */
    private fun runCountDown(block: () -> Unit) {
        // Both timers are created and cancelled inside these posted blocks, so starts and clears
        // happen in main-thread order.
        MainThreadExecutor.get().post(block)
    }

    /**
     * 开启出拳时间轮询
     */
    private fun startLeoPunchStatusCountDown() {
        runCountDown {
            clearPunchTimer()
            // leoPunchUpdateTime is scaled by 1000 to compare with TimeSource.now(); 0 or a past
            // deadline starts no timer.
            val endTime = (leoData?.leoPunchUpdateTime ?: 0) * 1000
            val serviceTime = TimeSource.now()
            if (endTime > 0 && endTime > serviceTime) {
                punchTimer = LeoTimer(countDownListener2)
                // Example: 10000 ms left gives (10000 - 3000) / 1000 = 7 s; with 2500 ms left,
                // integer division gives 0, and with 2000 ms it gives -1.
                val durationPunch = (endTime - serviceTime - PUNCH_POLLING_DURATION) / 1000
                punchTimer?.setup(serviceTime, durationPunch)
                punchTimer?.start()
            } else {
                logLeo("start leo punch status count down error;endTime:${endTime},serviceTime:$serviceTime")
            }
        }
    }


    private fun startMissingCountDown() {
        runCountDown {
            clearCloseTimer()
            // 以Leo结束时间倒计时
            val endTime = (leoData?.leoCloseTime ?: 0) * 1000
            val serviceTime = TimeSource.now()
            if (endTime > 0 && endTime > serviceTime) {
                closeTimer = LeoTimer(this)
                // Whole seconds, truncated: 65500 ms left gives 65.
                val duration = (endTime - serviceTime) / 1000
                closeTimer?.setup(serviceTime, duration)
                closeTimer?.start()
            } else {
                logLeo("leoInfoBean; leoCloseTime < SystemTime $endTime,serviceTime: $serviceTime")
            }
        }
    }

    /**
     * Used when the reward pull fails, marking the round closed with rewardStatus 0.
     */
    fun resetLeoState() {
        leoData?.let {
            it.isOpen = false
            it.rewardStatus = 0
        }
    }

    /**
     * The guess is sent with the current room id and leoId; results are observed on the main
     * thread, a success emits LEO_MORA_RESULT and a RequestException code goes to errorCodeLive.
     */
    fun submitGuess(punch: KtvRoomLeoBean.LeoPunch, diamondReward: Int, totalDiamond: Int) {
        val request = LeoSubmitGuessReq(roomId,
                totalDiamond,
                punch.punchType,
                diamondReward,
                leoData?.leoId ?: -1)
        logLeo("submitGuess; req params: $request")

        AppHolder.submitLeoGuess(request)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(ResultObserver({

                    logLeo("submitGuess; success: ${it?.response?.ret}")
                    it?.let {
                        dispatchEvent(LeoEvent.LEO_MORA_RESULT to it)
                    }

                }, {
                    if (it is RequestException) {
                        // Setting the value directly is fine here because observeOn moved this
                        // callback to the main thread.
                        errorCodeMutable.value = it.errCode
                    }
                    logLeo("submitGuess; error info: errorMsg = ${it?.message}")

                }, false))
    }

    fun requestLeoStoneInfo() {
        pullRoomLeoStoneInfo {
            it.leoStoneData?.let {
                dispatchEvent(LeoEvent.SHOW_ROOM_LEO_STONE_INFO to it)
            }
        }
    }

    fun handleRoomMessage(msg: Message) {
        when (msg.what) {
            // Leo状态变化，重新加载Leo信息
            810027 -> {
                loadRoomLeoInfo()
            }
            else -> {
                // Leo通知消息
                if (msg.what == 900410) {
                    // Objects of any other type are dropped.
                    val notify = msg.obj as? KtvRoomLeoNotify
                    if (notify != null) {
                        runIO({
                            handleNotify(notify)
                        }, {
                            // 仅拼接日志文本
                            "error; notifyType: ${notify.notifyType}"
                        })
                    }
                }
            }
        }
    }

    fun isLeoEnabled(): Boolean {
        return AppHolder.roomManager().isLeoRoomEnabled || AppHolder.roomManager().isLeoEventEnabled
    }

    /**
     * With no round loaded this counts as closed.
     */
    fun isLeoClosed(): Boolean {
        return leoData?.isOpen?.not() ?: true
    }

    fun isLeoOpen(): Boolean {
        return leoData?.isOpen == true
    }

    /** A leo round is open: the room's other games wait (the turntable pendant's tap). */
    fun isBusy(): Boolean = isLeoOpen()

    /**
     * Receives the close timer's remaining milliseconds for countDownLive.
     */
    override fun onTick(millisUntilFinished: Long) {
        countDownSeconds.value = millisUntilFinished
    }

    /**
     * The close timer only marks the round closed locally; LEO_END comes from the close notify.
     */
    override fun onFinish() {
        leoData?.isOpen = false
    }

    fun setLeoPendantVisible(check: Boolean) {
        UserPrefs.setNotRemindCallStoneDialog(check)
    }

    /**
     * Cancelling both timers stops callbacks into a cleared model.
     */
    override fun onCleared() {
        super.onCleared()
        clearCloseTimer()
        clearPunchTimer()
    }

    /** The room is left: its game's data and timers go, so the next room loads its own. */
    fun clear() {
        clearCloseTimer()
        clearPunchTimer()
        leoData = null
        paused = false
    }

    /**
     * Trace: with data loaded, pausing (false to true) dispatches the pendant state, which is now
     * hidden; unpausing (true to false) reloads the status; with no data it always tries a reload,
     * which canLoadLeo blocks while paused.
     */
    fun setPaused(t: Boolean) {
        val bForest = paused
        paused = t

        if (leoData != null && (!bForest || t)) {
            dispatchEvent(LeoEvent.LEO_PENDANT_EVENT to shouldShowFloatEnter())
        } else {
            loadRoomLeoInfo()
        }
    }

    /**
     * Only asks the server to open; a success is logged and leoData is not touched, so the round
     * state arrives later through a notify or reload.
     */
    fun openLeo() {
        val roomId = this.roomId
        logLeo("openLeo; roomId: $roomId")
        val request = RoomLeoOpenRepository(roomId)
        launch(request, null, { error ->
            showShortRes(R.string.leo_open_error)
            logLeo("openLeo; error info: errorCode = ${error.first},errorMsg = ${error.second}")
        }, { bean ->
            if (bean?.isSuccess == true) {
                logLeo("openLeo; success $bean")
            } else{
                showShort(bean?.errorMsg)
            }
        })
    }

    /**
     * Asks for the current round's reward (leoId -1 if none); failure resets the local round
     * state, success emits SHOW_LEO_REWARD with the response.
     */
    fun pullLeoReward() {
        val leoId = currentLeoId
        logLeo("pullLeoReward; leoId: $leoId")
        val request = RoomLeoRewardRepository(leoId)

        launch(request, null, { error ->
            logLeo("pullLeoReward; error info: errorCode = ${error.first},errorMsg = ${error.second}")
            resetLeoState()
        }, { response ->
            logLeo("pullLeoReward; success ${response.toString()}")
            response?.let {
                dispatchEvent(LeoEvent.SHOW_LEO_REWARD to it)
            }


        })
    }
}
