/*
 * Decides when to show a reservation prompt for the anchor's house show. loadReservedData fetches
 * the reservation: an empty response clears state, an already-reserved one is ignored, and
 * anything else goes to handleReserveData. If no countdown has been started, the data is queued in
 * LiveChatFloatGuideLogic as a LiveHouseReserveChatGuide; handleChatGuide then stores it and
 * starts a delay countdown that ends in showReserveData. While a countdown handle exists, later
 * fetches only replace reservedData and refresh the observable under narrow conditions. clearData,
 * run on release or when the scene leaves LIVE_ROOM, drops the data, the countdown and the shown
 * ids.
 */
package com.lorrenia.livelib.room.logic.common

import android.os.Message
import com.lorrenia.livelib.bean.LiveHouseReserveChatGuide
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.live.models.LiveHouseReserveOpReq
import com.lorrenia.quasato.live.models.LiveHouseShowReserve
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.shared.resource.R
import event.SingleLiveEvent
import scene.FeedSource as LiveScene
import n71.o_2
import q71.a_2
import r71.b_2
import network.RxSchedulers
import subscriber.ApiSubscriber
import liveapi.LiveApiClient
import java.util.concurrent.TimeUnit

class LiveHouseReservedLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {
    /**
     * Latest reservation kept for display; written by handleChatGuide and by fetches while a
     * countdown exists, and cleared by resetData, including when an operation returns dmError 2.
     */
    private var reservedData: LiveHouseShowReserve? = null
    val reservedDataLiveData = SingleLiveEvent<LiveHouseShowReserve>()

    // 已显示过的预约id集合
    private val shownReserveIds = mutableSetOf<Long>()

    /**
     * 延后播放倒计时 disposable
     */
    private var countdownDisposable: b_2? = null

    override fun onRelease() {
        super.onRelease()
        clearData()
    }

    override fun onSceneChanged(oldScene: LiveScene, newScene: LiveScene) {
        super.onSceneChanged(oldScene, newScene)
        logMessage("scene change; oldScene=$oldScene, newScene=$newScene")
        // Any scene other than LIVE_ROOM discards the data, the countdown and the shown ids, so
        // re-entering the room starts again from the guide queue.
        if (newScene != LiveScene.LIVE_ROOM) {
            clearData()
        }
    }

    private fun clearData() {
        resetData()

        logMessage("clearData")
        resetState()
        // 停止计时器
        countdownDisposable?.dispose()
        // Nulling the handle matters because handleReserveData treats a null handle as no
        // countdown started and queues a fresh guide.
        countdownDisposable = null

        // 清除已显示的预约id
        shownReserveIds.clear()
    }

    /**
     * 处理拉取到的预约数据，无倒计时任务时加入聊天气泡队列，否则更新界面
     */
    private fun handleReserveData(data: LiveHouseShowReserve) {
        // The handle is not nulled when the timer fires, so once a countdown has started, every
        // later fetch takes the else branch until clearData runs.
        if (countdownDisposable == null) {
            // 延迟播放任务未执行，加入聊天气泡队列
            logMessage("add to guide queue")
            getLogic(LiveChatFloatGuideLogic::class.java).onNewGuide(LiveHouseReserveChatGuide(data))
        } else {
            reservedData = data
            // Any marked id blocks updates, not only the id of the incoming data.
            if (shownReserveIds.isEmpty()) {
                if (reservedDataLiveData.f() != null) {
                    // 已有数据，直接更新
                    logMessage("loadReservedData success,update data")
                    showReserveData()
                } else {
                    // 持有数据，交由计时器结束后处理，此时不做处理
                    logMessage("delay show task running,not notify")
                }
            } else {
                // 已标记展示过，不再通知
                logMessage("already show complete,not notify")
            }
        }
    }

    private fun logMessage(msg: String) {
        // intentionally a no-op
    }

    /**
     * 展示最新预约data
     */
    private fun showReserveData() {
        // 已过期则不展示
        if (reservedData?.isExpired == true) {
            logMessage("reserve expired")
            return
        }
        // Non-expired data, or a null reservedData, is passed to reservedDataLiveData.
        reservedDataLiveData.m(reservedData)
    }

    private fun resetData() {
        logMessage("resetData")
        reservedData = null
        reservedDataLiveData.value = null
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            // Message 2020 triggers a fresh fetch of the reservation.
            2020 -> {
                logMessage("server update;")
                loadReservedData()
            }
        }
    }

    fun submitReserveOp(
        data: LiveHouseShowReserve?,
        success: (newTime: Long) -> Unit,
        fail: (msg: String) -> Unit,
    ) {
        // Null data returns without calling either success or fail.
        if (data == null) {
            return
        }
        LiveApiClient.liveService().liveHouseReserveOp(
            LiveHouseReserveOpReq.reserveOp(
                id = data.id,
                ownerUid = data.ownerUid,
                showUid = data.showUid
            )
        ).compose(RxSchedulers.composeApi())
            .subscribe({
                if (it.isSuccess) {
                    // A response without a data body reports a new start time of 0.
                    success.invoke(it.data?.newStartTime ?: 0)
                } else {
                    // dmError 2 also drops the held reservation before the failure callback runs.
                    if (it.dmError == 2) {
                        resetData()
                    }
                    fail.invoke(it.errorMsg ?: ResourceUtils.getString(R.string.ML))
                }
            }, {
                // Transport errors use the throwable's message and fall back to the same string
                // resource.
                fail.invoke(it.message ?: ResourceUtils.getString(R.string.ML))
            })
            .bindLifecycle()
    }

    /**
     * Receives a guide queued by handleReserveData; its data replaces reservedData before the
     * countdown starts.
     */
    fun handleChatGuide(guide: LiveHouseReserveChatGuide) {
        reservedData = guide.data
        logMessage("handlerGuide,startCountDown timer")
        startCountdown()
    }

    private fun startCountdown() {
        // Without a delay duration no timer starts, and any existing countdown handle is kept.
        val duration = reservedData?.liveRoomDelayShowDuration ?: return
        // Disposing first keeps a single countdown alive when guides arrive back to back.
        countdownDisposable?.dispose()
        // The duration is read in seconds; for example, 5 makes showReserveData run 5 seconds
        // after the guide is handled.
        countdownDisposable = o_2.timer(duration.toLong(), TimeUnit.SECONDS)
            .observeOn(a_2.a())
            .subscribe {
                // 延后倒计时结束，更新数据
                logMessage("countdown timer finish,update data")
                showReserveData()
            }
    }

    /**
     * 加载预约数据
     */
    fun loadReservedData() {
        logMessage("loadReservedData")
        LiveApiClient.liveService()
            .liveHouseReserveData(this.anchorUid)
            .compose(RxSchedulers.composeApi())
            .subscribe(object : ApiSubscriber<BaseResponseBean<LiveHouseShowReserve?>>() {
                override fun onSubscribe(d: b_2) {
                    super.onSubscribe(d)
                    // The subscription is bound to the logic's lifecycle as soon as it starts.
                    d.bindLifecycle()
                }

                // Network failures leave the existing state untouched.
                override fun onNetError(e: Throwable) {}

                override fun onApiError(code: Int, message: String) {
                    logMessage("loadReservedData error , code=$code, message=$message")
                }

                override fun onSuccess(model: BaseResponseBean<LiveHouseShowReserve?>) {
                    val data = model.data
                    if (data == null) {
                        // An empty response clears both the held reservation and the observable.
                        resetData()
                    } else {
                        // 进行已预约判断
                        if (data.isReserved == true) {
                            logMessage("already reserved; ignore")
                            return
                        }

                        // Only data that is not yet reserved reaches the routing step.
                        handleReserveData(data)
                    }
                }

                override fun onFinish() {
                }
            })
    }


    /**
     * 记录已展示的预约id，在清除数据前不再通知更新
     */
    fun markShown(data: LiveHouseShowReserve) {
        // The set holds ids only, and clearData empties it.
        shownReserveIds.add(data.id)
        logMessage("markShow； id=${data.id}")
        getLogic(LiveChatFloatGuideLogic::class.java).reportSource("liveHouseReserved")
    }
}
