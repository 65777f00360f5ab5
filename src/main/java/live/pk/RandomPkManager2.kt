/*
 * Runs the random PK flow for one live room. It fetches a round's start and end times, counts down
 * to the start and then to the end, moves through the STATE_ constants and tells a PkStateListener
 * at each step. Queue and match actions send a gateway request and change the local state at once.
 * Each request type has its own cached PkInfoCallback, which retries through a main-looper
 * DelayTaskHandler and, on final failure, restores the state saved before the request. reset()
 * clears the listener, handler, callbacks and times together, so setListener must be called again
 * after a reset.
 */
package live.pk

import android.os.Looper
import android.os.Message
import api.GatewayServer2
import bus.EventBus
import com.lorrenia.livelib.bean.LiveRandomPkInfoBean
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.utils.VideoExhibitAdapter
import debug.CallChecker
import live.event.StatusChangeEvent
import net.ResponseCallback
import time.TimeSource
import util.SearchTypedComponent

/**
 * 随机PK管理器。
 * - 拉取随机PK的开始/结束时间，按倒计时切换状态并通知 [PkStateListener]。
 * - 加入/离开队列、开始/退出匹配的请求失败时，通过 Handler 延迟重试，超过重试次数后恢复到请求前的状态。
 */
class RandomPkManager2 private constructor() : VideoExhibitAdapter.VideoExhibitModel {

    interface PkStateListener {
        /** 等待本轮开始。 */
        fun onPrepare()
        /** 已加入队列。 */
        fun onJoinQueue()
        /** 已离开队列。 */
        fun onLeaveQueue()
        /** 开始匹配。 */
        fun onStartMatch()
        /** 本轮倒计时结束。 */
        fun onCancel()
        /** 没有随机PK信息或状态被重置。 */
        fun onReset()
        /** 倒计时回调。 */
        fun onCountdownTick(remainTime: Long)
    }

    private val tag = javaClass.simpleName

    /**
     * 加入/离开队列、开始/退出匹配等请求的回调。
     * <p>
     * 发生错误时，会延迟重试，直到重试次数超过[maxRetryCount]为止
     */
    inner class PkInfoCallback(
        private val msgPrefix: String,
        private val maxRetryCount: Short = 3
    ) : ResponseCallback<LiveRandomPkInfoBean>() {
        /**重试次数*/
        private var retryCount = 0
        /**
         * Despite its name, this holds the request's target state; pendingArg holds the state from
         * before the request, which the error paths restore.
         */
        private var pendingState: Short = 0
        private var pendingArg: Short = 0

        fun setPendingAction(state: Short, arg: Short) {
            pendingState = state
            pendingArg = arg
        }

        override fun onApiError(errCode: Int, errMsg: String?) {
            val count = retryCount
            // Retries while the count before incrementing is at most maxRetryCount and the code is
            // non-zero. With the default of 3, errors at counts 0 to 3 each schedule a retry after
            // retryDelayMs. The fifth error without a success between gives up, zeroes the count
            // and restores the pre-request state. An errCode of 0 gives up at once.
            if (count <= maxRetryCount && errCode != 0) {
                retryCount++
                val handler = getDelayTaskHandler()
                val message = handler.obtainMessage()
                message.what = DelayTaskHandler.MSG_SEND_REQUEST
                // The message carries both states, so DelayTaskHandler can call sendRequest again
                // with the same target and restore values.
                message.arg1 = pendingState.toInt()
                message.arg2 = pendingArg.toInt()
                handler.sendMessageDelayed(message, retryDelayMs)
                StringBuilder().append(msgPrefix)
                    .append(" retryCount:").append(retryCount)

            } else {
                retryCount = 0
                moveState(pendingArg)
                showShort(errMsg ?: "api error")
            }

            //记录日志
            StringBuilder().append(msgPrefix)
                .append(" error;Code:").append(errCode)

        }

        override fun onSuccess(response: LiveRandomPkInfoBean?) {

            // Clears the retry count, so this cached callback starts fresh for the next request of
            // its type. The local state was already moved by the action that first sent the
            // request.
            retryCount = 0
            pendingState = 0
            pendingArg = 0
            StringBuilder().append(msgPrefix)
                .append(":onSuccess;Code:").append(response?.getErrorCode()).append('\"')
        }


        /**
         * Network failures are not retried: the pre-request state is restored at once and
         * retryCount is left unchanged.
         */
        override fun onNetError(e: Throwable) {
            showShort("net error")
            moveState(pendingArg)
        }

        override fun onFinish() {
        }

        /**重试延时时间*/
        private val retryDelayMs = 3000L
    }

    /**
     * Built in getDelayTaskHandler on the main looper. onHandleMessage acts on the manager it is
     * given: it re-sends a failed request or reloads the next round.
     */
    class DelayTaskHandler(
        looper: Looper, ref: RandomPkManager2
    ) : SearchTypedComponent<RandomPkManager2>(looper, ref) {

        companion object {
            /**重试请求。*/
            const val MSG_SEND_REQUEST = 0x1
            /**重新加载下一轮随机PK信息。*/
            const val MSG_NEXT = 0x2
        }

        override fun onHandleMessage(
            msg: Message?,
            referent: RandomPkManager2
        ) {

            msg ?: return

            when (msg.what) {
                MSG_SEND_REQUEST -> {
                    referent.sendRequest(msg.arg1.toShort(), msg.arg2.toShort())
                }
                MSG_NEXT -> {
                    // Reloads with the liveId stored by the last loadRandomPkInfo call. reset()
                    // sets that id to 0, but it also removes queued messages, so this does not run
                    // after a reset.
                    referent.loadRandomPkInfo(referent.liveId)
                }
            }

        }
    }

    /**加入队列回调*/
    private var joinQueueCallback: PkInfoCallback? = null
    /**开始匹配回调*/
    private var startMatchCallback: PkInfoCallback? = null
    /**退出匹配回调*/
    private var quitMatchCallback: PkInfoCallback? = null
    /**离开队列回调*/
    private var leaveQueueCallback: PkInfoCallback? = null
    /**用于处理延时任务*/
    private var delayTaskHandler: DelayTaskHandler? = null

    /**本轮开始时处于PK中，入口事件未发送*/
    private var pendingEntryEvent = false

    /**开始时间*/
    private var startTimeMs: Long = 0
    /**结束时间*/
    private var endTimeMs: Long = 0
    /**
     * Created once in startCountdown with this manager as its VideoExhibitModel; onTick and
     * onFinish below override that model's callbacks.
     */
    private var countdownTimer: VideoExhibitAdapter? = null

    private var listener: PkStateListener? = null
    private var currentState: Short = STATE_INIT
    private var liveId: Long = 0
    private var hasNext = false
    private var pkInfo: LiveRandomPkInfoBean.RandomPkInfoBean? = null
    /**
     * Stays -1 until calcCountdownTime first runs. onFinish treats only COUNTDOWN_MODE_NEXT as a
     * round start, and any other value, including -1, as a round end.
     */
    private var countdownMode: Short = -1

    /**
     * 计算倒计时
     * @return 倒计时毫秒数；countdownMode 1距离本轮开始 2距离本轮结束
     */
    private fun calcCountdownTime(): Long {

        val currentTimeMilSeconds = TimeSource.currentTimeMillis()

        val startTimeMilSeconds = startTimeMs
        val endTimeMilSeconds = endTimeMs

        var curCountdownTime: Long = 0
        // All values are milliseconds. Example with start 100000 and end 400000: now 50000 gives
        // mode NEXT and 50000; now 200000 gives mode CURRENT and 200000. Now 399500 falls in the
        // final second, so it gives mode NEXT and start minus now, which is negative.
        when {

            (currentTimeMilSeconds > endTimeMilSeconds - 1000) || (startTimeMilSeconds > currentTimeMilSeconds) -> {
                //未开始或即将结束，倒计时到开始时间
                countdownMode = COUNTDOWN_MODE_NEXT
                curCountdownTime = startTimeMilSeconds - currentTimeMilSeconds
            }
            else -> {
                countdownMode = COUNTDOWN_MODE_CURRENT
                curCountdownTime = endTimeMilSeconds - currentTimeMilSeconds
            }
        }

        StringBuilder()
            .append("calCurCountdownTime curCountdownTime: ")
            .append(curCountdownTime)
        return curCountdownTime

    }


    /**
     * startCountdown runs before moveState, so if the new state is STATE_INIT, reset() stops the
     * countdown that was just started and drops the timer.
     */
    private fun updateFromPkInfo(pkInfoBean: LiveRandomPkInfoBean.RandomPkInfoBean) {
        pkInfo = pkInfoBean
        hasNext = pkInfoBean.isHaveNext()

        val start = pkInfoBean.getStartTime()
        val end = pkInfoBean.getEndTime()
        val now = TimeSource.currentTimeMillis() / 1000
        // Times here are seconds. Example with start 1000 and end 1600: now 900 gives
        // STATE_ROUND_PREPARE_READY. Now 1200 (both bounds are inclusive) posts
        // StatusChangeEvent(1) and gives STATE_JOIN_QUEUE. Now 1700 gives STATE_INIT.
        val state = when {
            now < start -> STATE_ROUND_PREPARE_READY
            TimeSource.currentTimeMillis() / 1000 in (start..end) -> {
                EventBus.getInstance().post(StatusChangeEvent(1))

                STATE_JOIN_QUEUE
            }
            else -> STATE_INIT
        }
        startCountdown()
        moveState(state)

    }

    private fun reset() {
        hasNext = false
        pkInfo = null
        countdownMode = -1
        currentState = STATE_INIT
        liveId = 0
        startTimeMs = 0
        endTimeMs = 0
        quitMatchCallback = null
        startMatchCallback = null
        leaveQueueCallback = null
        joinQueueCallback = null

        //停止定时器
        stopCountdown()
        // Dropping the queued messages cancels pending retries and any scheduled next-round
        // reload. A later getDelayTaskHandler call builds a new handler.
        delayTaskHandler?.removeCallbacksAndMessages(null)
        delayTaskHandler = null

        listener = null
        countdownTimer = null
        pendingEntryEvent = false
    }

    /**
     * Built lazily on the main looper, so retries, next-round reloads and the delayed
     * updateFromPkInfo all run on the main thread.
     */
    private fun getDelayTaskHandler(): DelayTaskHandler {
        if (delayTaskHandler == null) {
            delayTaskHandler = DelayTaskHandler(Looper.getMainLooper(), this)
        }

        return delayTaskHandler!!
    }

    private fun updateTimeRange(pkInfo: LiveRandomPkInfoBean.RandomPkInfoBean) {
        startTimeMs = pkInfo.getStartTime() * 1000
        endTimeMs = pkInfo.getEndTime() * 1000
    }

    /**
     * 更新Pk状态
     * @param [state] - 新的Pk状态
     * @param [force] - 为true时，即使状态未变化或正在PK中也会处理
     */
    private fun moveState(state: Short, force: Boolean = false) {
        if (state != currentState || force) {

            val isRunning = LiveRoomController.getInstance().isPkRunning()
            // While a PK is running, the state is only recorded: no listener is called, and a move
            // to STATE_INIT does not reset.
            if (isRunning && !force) {
                //正在PK中，只记录状态，不通知
                currentState = state
                return
            }
            StringBuilder()
                .append("moveState;newState:").append(state)
            currentState = state
            when (state) {
                STATE_ROUND_PREPARE_READY -> {
                    listener?.onPrepare()
                }
                STATE_JOIN_QUEUE -> {
                    listener?.onJoinQueue()
                }

                STATE_CANCEL_MATCH -> {
                    listener?.onLeaveQueue()
                }

                STATE_ROUND_PREPARED_AND_STARTED -> {
                    listener?.onStartMatch()
                }

                // Recurses with STATE_CANCEL_MATCH, which differs from the STATE_TERMINAL just
                // set. Unless a PK is running, the listener gets onLeaveQueue, and the state
                // always ends as STATE_CANCEL_MATCH.
                STATE_TERMINAL -> {
                    moveState(STATE_CANCEL_MATCH)
                }

                STATE_INIT -> {
                    //reset会清空listener，先保存以便通知
                    val resetListener = listener
                    reset()
                    resetListener?.onReset()
                }
            }
        }
    }

    private fun quitMatch() {
        // currentState is captured as the restore state before moveState changes it; joinQueue and
        // leaveQueue follow the same order. The local move does not wait for the response.
        sendRequest(STATE_TERMINAL, currentState)
        moveState(STATE_TERMINAL)
    }

    /**
     * 发送请求
     * @param [nextState] - 请求对应的状态
     * @param [pendingState] - 请求前的状态，请求最终失败时恢复到该状态
     */
    private fun sendRequest(nextState: Short, pendingState: Short) {
        // Only these four states send a request; STATE_INIT and STATE_ROUND_PREPARE_READY do
        // nothing. Each callback is created once and reused, so its retry count carries over
        // between calls until a success, a give-up or reset() drops it.
        when (nextState) {
            STATE_TERMINAL -> {
                if (quitMatchCallback == null) {
                    quitMatchCallback = PkInfoCallback("quitMatch")
                }
                quitMatchCallback?.let {
                    it.setPendingAction(nextState, pendingState)
                    GatewayServer2.quitMatch(liveId, it)
                }
            }
            STATE_ROUND_PREPARED_AND_STARTED -> {
                if (startMatchCallback == null) {
                    startMatchCallback = PkInfoCallback("startMatch")
                }
                startMatchCallback?.let {
                    it.setPendingAction(nextState, pendingState)
                    GatewayServer2.startMatch(liveId, it)
                }
            }
            STATE_CANCEL_MATCH -> {
                if (leaveQueueCallback == null) {
                    leaveQueueCallback = PkInfoCallback("leaveQueue")
                }
                leaveQueueCallback?.let {
                    it.setPendingAction(nextState, pendingState)
                    GatewayServer2.leaveQueue(liveId, it)
                }
            }
            STATE_JOIN_QUEUE -> {
                if (joinQueueCallback == null) {
                    joinQueueCallback = PkInfoCallback("joinQueue")
                }
                joinQueueCallback?.let {
                    it.setPendingAction(nextState, pendingState)
                    GatewayServer2.joinQueue(liveId, it)
                }
            }
        }
    }

    private fun startCountdown() {

        if (countdownTimer == null) {
            countdownTimer = VideoExhibitAdapter(this)
        }
        // The times must be refreshed before calcCountdownTime, which reads them and sets
        // countdownMode.
        pkInfo?.also { updateTimeRange(it) }
        stopCountdown()
        // The length is passed in whole seconds and truncated: 50999 ms gives 50.
        countdownTimer?.setup(TimeSource.currentTimeMillis(), calcCountdownTime() / 1000)
        countdownTimer?.start()
    }

    private fun stopCountdown() {
        countdownTimer?.stop()
    }

    override fun onTick(remainTime: Long) {
        listener?.onCountdownTick(remainTime)
    }

    override fun onFinish() {

        // At a round start, the entry event is posted now, or only flagged in pendingEntryEvent
        // while a PK runs. Once the start has passed, the restarted countdown measures to the
        // round end.
        if (countdownMode == COUNTDOWN_MODE_NEXT) {
            //本轮开始
            val isRunning = LiveRoomController.getInstance().isPkRunning()
            if (!isRunning) {
                EventBus.getInstance().post(StatusChangeEvent(1))
            } else {
                pendingEntryEvent = true
            }

            moveState(STATE_JOIN_QUEUE)

            startCountdown()

        } else {
            //本轮结束
            listener?.onCancel()
            EventBus.getInstance().post(StatusChangeEvent(0))
            // With hasNext set, the next round's info is reloaded after 1500 ms. Otherwise,
            // STATE_INIT resets the manager and clears the listener.
            if (hasNext) {

                //延时加载下一轮信息
                val handler = getDelayTaskHandler()
                val msg = handler.obtainMessage()
                msg.what = DelayTaskHandler.MSG_NEXT
                handler.sendMessageDelayed(msg, 1500L)

            } else {
                moveState(STATE_INIT)
            }
        }

    }

    /**
     * 加入队列
     */
    fun joinQueue() {
        sendRequest(STATE_JOIN_QUEUE, currentState)
        moveState(STATE_JOIN_QUEUE)
    }

    /**离开队列*/
    private fun leaveQueue() {
        sendRequest(STATE_CANCEL_MATCH, currentState)
        moveState(STATE_CANCEL_MATCH)
    }

    fun setListener(listener: PkStateListener?) {
        this.listener = listener
    }

    /**
     * 加载随机PK信息。
     * <p>
     * isPreload=false 时，如果没有随机PK信息，则通知页面重置；
     * 否则根据返回的开始/结束时间更新倒计时和状态。
     * </p>
     */
    fun loadRandomPkInfo(liveId: Long, isPreload: Boolean = false) {
        CallChecker.check()
        this.liveId = liveId
        // hasNext stays false until a response is applied, so an onFinish in between resets
        // instead of scheduling a reload.
        hasNext = false

        GatewayServer2.getRandomPkInfo(liveId, object : ResponseCallback<LiveRandomPkInfoBean>() {

            // Network errors are ignored, and the state and countdown are left as they were.
            override fun onNetError(e: Throwable) {
            }

            override fun onApiError(errCode: Int, errMsg: String?) {
                StringBuilder()
                    .append("loadRandomPkInfo onSuccess;Code:").append(errCode)
                    .append(",isPreLoad:").append(isPreload)
                    .append(",liveId:").append(liveId)
                errMsg?.also { showShort(it) }

            }

            override fun onSuccess(response: LiveRandomPkInfoBean?) {

                StringBuilder()
                    .append("loadRandomPkInfo onSuccess;Code:").append(response?.getErrorCode())
                    .append(",isPreLoad:").append(isPreload)
                    .append(",liveId:").append(liveId)

                // With no round info, a normal load only calls the listener's onReset, and reset()
                // itself is not called; a preload ignores the empty result.
                if (response?.getRandomPkInfo() == null && !isPreload) {
                    listener?.onReset()
                    return
                }

                response?.getRandomPkInfo()?.also {
                    val isTimeSynced = TimeSource.isSynced()
                    // When TimeSource reports no sync, applying the info waits 500 ms; otherwise
                    // it is posted with no delay, still on the main looper.
                    val delayMs = if (isTimeSynced) 0L else 500L
                    getDelayTaskHandler().postDelayed({
                        updateFromPkInfo(it)
                        StringBuilder().append("loadRandomPkInfo onSuccess;")
                            .append("start:").append(it.getStartTime())
                            .append(",end:").append(it.getEndTime())
                            .append(",isHaveNext:").append(it.isHaveNext())
                    }, delayMs)
                }

            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 根据当前状态切换：匹配中则退出匹配，在队列中则离开队列，已离开队列则重新加入
     */
    fun switchMatchState() {

        // Only these three states toggle, and any other state makes this a no-op. Example: in
        // STATE_JOIN_QUEUE it sends leaveQueue and moves to STATE_CANCEL_MATCH.
        when (currentState) {
            STATE_ROUND_PREPARED_AND_STARTED -> {
                quitMatch()
            }
            STATE_JOIN_QUEUE -> {
                leaveQueue()
            }
            STATE_CANCEL_MATCH -> {
                joinQueue()
            }
        }
    }

    companion object {
        /**
         * The single instance is created lazily, under a lock, on the first getInstance call; the
         * constructor is private.
         */
        private val instanceProvider = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RandomPkManager2() }
        fun getInstance(): RandomPkManager2 = instanceProvider.value
    }
}

/**初始状态*/
const val STATE_INIT: Short = 0
/**等待本轮开始*/
const val STATE_ROUND_PREPARE_READY: Short = 1
/**已加入队列*/
const val STATE_JOIN_QUEUE: Short = 2
/**已离开队列*/
const val STATE_CANCEL_MATCH: Short = 3
/**开始匹配*/
const val STATE_ROUND_PREPARED_AND_STARTED: Short = 4
/**退出匹配，随后转为已离开队列*/
const val STATE_TERMINAL: Short = 5
/**
 * The countdown runs to the round start, and onFinish treats its expiry as the round beginning.
 */
private const val COUNTDOWN_MODE_NEXT: Short = 1
/**
 * The countdown runs to the end of the current round.
 */
private const val COUNTDOWN_MODE_CURRENT: Short = 2
