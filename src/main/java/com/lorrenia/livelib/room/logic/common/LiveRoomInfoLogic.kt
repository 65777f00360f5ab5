/*
 * Holds room-level state: app upgrade info fetched once at construction, anchor version update
 * messages, and a repeating live-status check. Each join restarts the check through
 * scheduleStatusCheck, whose callback runs checkLiveStatus. The check re-arms itself on error, or
 * while the room reports status 1 with the same or a zero liveId. A different non-zero liveId
 * rejoins the current room, and any other status is published on statusLiveData, ending the chain.
 * Message 4001 cancels the pending check.
 */
package com.lorrenia.livelib.room.logic.common

import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.lorrenia.livelib.bean.LiveVersionUpdateBean
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.livelib.room.repository.LiveStatusRepository
import com.lorrenia.quasato.online.bean.AppUpgradeInfoBean
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import appapi.ApiClient
import livedata.SingleLiveEvent
import room.RoomManager
import n71.o_2
import network.RxSchedulers
import r71.b_2
import subscriber.ApiSubscriber
import logger.Logger
import java.util.concurrent.TimeUnit

/**
 * 直播间基础信息逻辑处理
 *
 */
class LiveRoomInfoLogic(
    anchorUid: String
) : BaseLiveLogic(anchorUid) {
    //是否强制升级
    val forceUpdateLiveData = MutableLiveData<Boolean>()

    //检查更新升级
    val appUpgradeLiveData = MutableLiveData<AppUpgradeInfoBean?>()

    //主播版本升级
    val versionUpdateLiveData = SingleLiveEvent<LiveVersionUpdateBean>()

    //直播间状态
    val statusLiveData = SingleLiveEvent<Pair<Boolean, Int>>()
    /**
     * Handle of the pending status check; it is replaced on each schedule and nulled when message
     * 4001 arrives.
     */
    private var statusTimerDisposable: b_2? = null

    /**
     * Runs once per instance during construction, so checkAppUpgrade reads liveId as the base
     * holds it at that moment.
     */
    init {
        // 获取检查更新，是否升级
        checkAppUpgrade()
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            135 -> {
                // 主播升级了版本
                val message = msg.obj
                val liveVersionUpdate =
                    if (message is LiveVersionUpdateBean) message else return
                versionUpdateLiveData.m(liveVersionUpdate)
                // Only a forced version update also raises forceUpdateLiveData.
                if (liveVersionUpdate.force) {
                    forceUpdateLiveData.m(true)
                }
            }
            4001 -> {
                statusTimerDisposable?.dispose()
                statusTimerDisposable = null
            }
        }
    }

    override fun onJoinRoom(joinRoomData: JoinRoomRes, isFirst: Boolean) {
        super.onJoinRoom(joinRoomData, isFirst)
        // Every join, first or not, restarts the status check.
        scheduleStatusCheck()
    }

    private fun scheduleStatusCheck() {
        // Disposing first keeps at most one pending check.
        statusTimerDisposable?.dispose()
        statusTimerDisposable = o_2.g1(10, TimeUnit.SECONDS)
            .q(RxSchedulers.composeApi())
            .P0({
                checkLiveStatus()
            }, {
            })
        statusTimerDisposable?.bindLifecycle()
    }

    private fun checkLiveStatus() {
        Logger.log(
            logTag,
            "LiveRoomInfoLogic checkLiveStatus"
        )
        fetchData(LiveStatusRepository().apply {
            req.liveId = this@LiveRoomInfoLogic.liveId
            // A non-numeric anchorUid is sent as creator 0.
            req.creatorUid = anchorUid.toLongOrNull() ?: 0
        }, onError = {
            scheduleStatusCheck()
        }, onSuccess = {
            Logger.log(
                logTag,
                "LiveRoomInfoLogic checkLiveStatus, success status=${it?.data?.status}" +
                        ", liveId=${it?.data?.liveId}, curLiveId=${this.liveId}"
            )
            if (it?.data?.status == 1) {
                val liveId = it.data?.liveId
                // A zero liveId keeps the chain going like the same room. A non-zero id that
                // differs from this.liveId rejoins the current room and does not re-arm the check.
                if (liveId != 0L) {
                    if (liveId == this.liveId) {
                        scheduleStatusCheck()
                    } else {
                        Logger.log(
                            logTag,
                            "LiveRoomInfoLogic reJoinRoom"
                        )
                        RoomManager.currentRoom()?.reJoinRoom()
                    }
                } else {
                    scheduleStatusCheck()
                }
            } else {
                // Any status other than 1, including a missing one reported as 0, is published as
                // (true, status), and no further check is scheduled.
                statusLiveData.m(true to (it?.data?.status ?: 0))
            }
        })
    }

    private fun checkAppUpgrade() {
        Logger.log(logTag, "LiveRoomInfoLogic checkAppUpgrade")
        val subscriber = object : ApiSubscriber<AppUpgradeInfoBean>() {

            override fun onNetError(e: Throwable) {}

            // API and network failures are ignored, so both upgrade LiveData stay unset.
            override fun onApiError(code: Int, message: String) {}

            override fun onFinish() {}

            override fun onSuccess(bean: AppUpgradeInfoBean) {
                Logger.log("SubscriberCallback", "LiveRoomInfoLogic checkAppUpgrade onSuccess")
                appUpgradeLiveData.m(bean)
                // is_link also sets the force-update flag.
                if (bean.is_link) {
                    forceUpdateLiveData.m(true)
                }
            }
        }
        ApiClient.appService()
            .getAppUpgradeInfo("live", this.liveId)
            .q(RxSchedulers.composeApi())
            .a(subscriber)
        // Binds the subscriber's disposable so the request is tied to the logic's lifecycle.
        subscriber.disposable.bindLifecycle()
    }
}
