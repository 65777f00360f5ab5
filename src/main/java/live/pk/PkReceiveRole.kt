/*
 * Handles PK signalling for the receiving side: handlePkNotify dispatches each notify by its type
 * to the event listener, the streamer, the event bus or toasts. Incoming requests of pkType 1 are
 * shown one at a time, and later ones wait in a FIFO keyed by pkId until cancelPk fails or endPk
 * runs and drains the queue. The requestQueue, requesting, currentRequest and ignoredPkIds fields
 * are shared by the queue methods and the notify handler. The inner PkRoleListener reacts to
 * stream callbacks, and its onPkStop sets pendingReport, which the next onPkException call logs
 * once and clears.
 */
package live.pk

import android.text.TextUtils
import callback.PkRoleCallback
import com.jalbetec.user.MediaStreamer
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.PkNotifyBean
import com.lorrenia.livelib.room.pk.LivePkException
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.smgateway.bean.response.CommonRes
import config.LiveConfig
import framework.AppEventBus
import gateway.CommonResCallback
import java.util.Collections
import java.util.LinkedList
import java.util.Queue
import java.util.WeakHashMap
import live.event.LiveTypeEvent
import live.event.PkNotifyEvent
import logging.Logger
import network.NetworkHub
import state.PkStateManager
import tracking.EventTracker

class PkReceiveRole(listenerI: PkEventListener?, liveMainStreamer: MediaStreamer?) : BaseRole(listenerI, liveMainStreamer),
    PkRole {

    private val tag: String = "LivePKReceiveRole"
    /**
     * Requests waiting while one is on screen; enqueueRequest keeps their pkIds unique.
     */
    private val requestQueue: Queue<PkNotifyBean> = LinkedList<PkNotifyBean>()
    /**
     * Set backed by a WeakHashMap, so an entry may disappear once its key string is unreferenced;
     * drainQueue skips any queued request whose pkId is found here and removes that id.
     */
    private val ignoredPkIds =
        Collections.newSetFromMap(WeakHashMap<String, Boolean>())
    /**
     * True while a request is shown; handlePkNotify queues new requests while this is set or the
     * queue is non-empty.
     */
    private var requesting = false
    private var currentRequest: PkNotifyBean? = null
    private var listener: PkRoleCallback? = PkRoleListener()
    /** PK 窗口移除后置位，下次异常回调时上报一次 */
    private var pendingReport = false

    /**
     * Linear scan by pkId: a second request with a queued pkId is dropped and the earlier one
     * keeps its place.
     */
    private fun enqueueRequest(request: PkNotifyBean) {
        for (requestBean in requestQueue) {
            if (requestBean.pkId == request.pkId) {
                return
            }
        }
        requestQueue.offer(request)
    }

    /**
     * Pops the head and shows it unless its pkId is ignored, in which case the id is removed from
     * the set and the next entry is tried recursively. With queue [A, B] and ignored {A}, A is
     * discarded and B shown. An empty queue ends the request state.
     */
    private fun drainQueue() {
        if (requestQueue.size > 0) {
            val pop = requestQueue.poll()
            val id = pop.pkId
            if (ignoredPkIds.size > 0) {
                if (ignoredPkIds.contains(id)) {
                    ignoredPkIds.remove(id)
                    drainQueue()
                    return
                }
            }
            showPkRequest(pop)
        } else {
            requesting = false
            currentRequest = null
        }
    }

    private fun showPkRequest(request: PkNotifyBean) {
        // Set before notifying, so that isCurrentPk and the queue check in handlePkNotify see this
        // request.
        currentRequest = request
        requesting = true
        eventListener?.onPkRequest(request)
    }

    /**
     * False when nothing is shown; otherwise compares pkIds only.
     */
    private fun isCurrentPk(notifyMsg: PkNotifyBean): Boolean {
        return if (currentRequest != null) {
            notifyMsg.pkId == currentRequest?.pkId
        } else false
    }

    private fun enterPk() {
        eventListener?.onPkEnter()
        markPkId(LiveRoomController.holder.controller.pkId)
    }

    override fun sendPkResponse(
        pkTime: Long,
        uid: String,
        rsp: String,
        pkId: String,
        listener: CommonResCallback<CommonRes>
    ) {
        NetworkHub.pkService()?.respondPk(pkTime, uid, rsp, pkId, listener)
    }

    /**
     * On error, a toast is chosen for some codes and the next queued request is shown. On success,
     * the queue and ignored ids are cleared and the request state is reset, so nothing pending is
     * shown afterwards.
     */
    override fun cancelPk(pkId: String) {
        NetworkHub.pkService()?.cancelPk(pkId, object : CommonResCallback<CommonRes>() {
            override fun onError(code: Int, string: String?) {
                when (code) {
                    102012, 102013 ->
                        ToastUtils.showShort(ResourceUtils.getString(R.string.d3))
                    102014 ->
                        ToastUtils.showShort(
                            ResourceUtils.getStringFormat(
                                R.string.k3,
                                LiveRoomController.holder.controller.userInfo?.shortNickName
                            )
                        )
                    102016 ->
                        ToastUtils.showShortRes(R.string.a3)
                    else -> {}
                }
                drainQueue()
            }

            override fun onSuccess(res: CommonRes?) {
                clearRequests()
                requesting = false
                currentRequest = null
            }
        })
    }

    override fun endPk(pkId: String) {
        NetworkHub.pkService()?.endPk(pkId, object : CommonResCallback<CommonRes>() {
            override fun onError(code: Int, string: String?) {}

            override fun onSuccess(res: CommonRes?) {}
        })
        // Drains right after issuing the request, without waiting for the callbacks, which do
        // nothing.
        drainQueue()
    }

    fun clearRequests() {
        requestQueue.clear()
        ignoredPkIds.clear()
    }

    override fun getListener(): PkRoleCallback? {
        return listener
    }

    override fun getPkType(): String {
        return "to"
    }

    override fun handlePkNotify(notifyMsg: PkNotifyBean) {
        super.handlePkNotify(notifyMsg)
        when (notifyMsg.type) {
            /*收到PK请求*/
            1 -> {
                // Requests arriving while the app is in the background are dropped.
                if (ScreenUtils2.isBackground()) return
                val liveModel = LiveConfig.currentLiveModel()
                // When the current live model does not accept PK, only pkType 1 requests continue.
                if (liveModel != null && !liveModel.isReceviePk) {
                    if (notifyMsg.pkType != 1) return
                }
                val pkStateManager = PkStateManager.instance()
                // Dropped while already in a PK or matching.
                if (pkStateManager.isInPk() || pkStateManager.isMatching()) return
                // Other pkTypes go straight to the listener and skip the queue. For pkType 1: with
                // A shown, a second A is dropped by isCurrentPk, and a new B is queued.
                if (notifyMsg.pkType != 1) {
                    eventListener?.onPkRequest(notifyMsg)
                } else {
                    if (isCurrentPk(notifyMsg)) return
                    EventTracker.log("publish", "PKRecvRole_PK_REQ_NOTIFY", "uid=" + notifyMsg.inviteUserId)
                    if (requestQueue.size > 0 || requesting) {
                        enqueueRequest(notifyMsg)
                    } else {
                        showPkRequest(notifyMsg)
                    }
                }
            }
            /*收到PK通知*/
            2 -> {
                EventTracker.log("publish", "PKRecvRole_PK_NOTIFY_PK_NOTIFY", "uid=" + notifyMsg.inviteUserId)
                eventListener?.onPkNotify(notifyMsg)
            }
            /*收到PK准备通知*/
            3 -> {
                EventTracker.log("publish", "PKRecvRole_PK_PREPARE_NOTIFY", "uid=" + notifyMsg.inviteUserId)
                eventListener?.onPkPrepare(notifyMsg)
                val multiPk = LiveRoomController.holder.controller.isMultiPk
                // Starts the PK stream with the notify's token and inviter id; the multi-PK flag
                // comes from the controller.
                streamer?.startPkStream(notifyMsg.streamTokenInfo, notifyMsg.inviteUserId.toString(), multiPk)
            }
            /*收到PK结束通知*/
            8 -> {
                val holder = LiveRoomController.holder
                // The pkId mismatch check runs only when both ids are non-empty; an end notice
                // with either id empty is handled.
                if (!TextUtils.isEmpty(holder.controller.pkId)
                    && !TextUtils.isEmpty(notifyMsg.pkId)
                ) {
                    if (notifyMsg.pkId != holder.controller.pkId) return
                }
                // Toasts only when not already stopping, stopType is 1 and autoPkAgain is
                // explicitly false; null does not toast.
                if (!holder.controller.isPkStopping) {
                    if (notifyMsg.stopType == 1) {
                        if (notifyMsg.autoPkAgain == false) {
                            ToastUtils.showShortRes(R.string.Z2)
                        }
                    }
                }
                EventTracker.log("publish", "PKRecvRole_PK_END_NOTIFY", "uid=" + notifyMsg.inviteUserId)
                val hostId = holder.controller.hostUid
                // A null autoPkAgain is stored as false.
                holder.controller.isAutoPkAgain = notifyMsg.autoPkAgain ?: false
                eventListener?.onPkEnd(notifyMsg)
                // After the listener runs, the streamer's pk id is set back to the host uid.
                streamer?.setPkId(hostId.toString())
            }
            /*收到PK取消通知*/
            10 -> {
                eventListener?.onPkCancel()
            }
            /*收到随机PK匹配结果*/
            13 -> {
                val pkStateManager = PkStateManager.instance()
                if (pkStateManager.isInPk() || pkStateManager.isMatching()) return
                // Match results are ignored while in a PK or matching; otherwise a copy of the
                // bean is posted on the bus.
                val bean = notifyMsg.copyPkNotifyBean()
                AppEventBus.getDefault().post(PkNotifyEvent(bean))
            }
            /*收到再次随机PK的回应*/
            14 -> {
                // Values other than "accept" and "refuse" do nothing.
                when (notifyMsg.responseAgain) {
                    "accept" -> {
                        ToastUtils.showShortRes(R.string.A3)
                        AppEventBus.getDefault().post(LiveTypeEvent(2))
                    }
                    "refuse" -> {
                        ToastUtils.showShortRes(R.string.B3)
                        AppEventBus.getDefault().post(LiveTypeEvent(3))
                    }
                }
            }
        }
    }

    override fun onPkException(notifyMsg: PkNotifyBean) {
        Logger.log("live_pk", "LivePKReceiveRole onException: $notifyMsg")
        // One-shot: the report happens only after onPkStop has set the flag. Both user states
        // equal to 1 select one event code, and any other combination selects the other.
        if (pendingReport) {
            pendingReport = false
            if (notifyMsg.inviteUserState == 1 && notifyMsg.beinviteUserState == 1) {
                LiveRoomController.holder.controller.logPkEvent("104007013", tag)
            } else {
                LiveRoomController.holder.controller.logPkEvent("104007018", tag)
            }
        }
        val holder = LiveRoomController.holder
        // The toast is shown only while the PK is active and the error is 101001 or errPoint is
        // "from".
        if (holder.controller.isPkActive) {
            val errorCode = notifyMsg.errorCode
            if (errorCode == 101001) {
                ToastUtils.showShortRes(R.string.Z2)
            } else {
                val errPoint = notifyMsg.errPoint
                if (errPoint != null && errPoint == "from") {
                    ToastUtils.showShortRes(R.string.Z2)
                }
            }
        }
        // In every case, the streamer's pk id returns to the host uid and the exception is
        // forwarded.
        streamer?.setPkId(holder.controller.hostUid.toString())
        eventListener?.onPkError(LivePkException(notifyMsg.errorCode, notifyMsg))
    }

    override fun release() {
        super.release()
        // After release, getListener returns null.
        listener = null
    }

    override fun reset() {
        // Clears only currentRequest; the queue and the requesting flag are left as they are.
        currentRequest = null
    }

    /**
     * Stream callback handed out by getListener; it forwards to eventListener and updates the room
     * controller.
     */
    inner class PkRoleListener : PkRoleCallback {
        override fun onPkPrepareDone() {
            eventListener?.onPkPrepareDone()
            val holder = LiveRoomController.holder
            // The controller's PK request is cleared only when a PK is active and a pkId is set.
            if (holder.controller.isPkActive) {
                if (!TextUtils.isEmpty(holder.controller.pkId)) {
                    holder.controller.clearPkRequest()
                }
            }
        }

        override fun onPkStart(sendUid: String, receiveUid: String) {
            LiveRoomController.holder.controller.logPk(
                "receiveRole:onPkStartNotify{" + "sendUid:" + sendUid + ",receiveUid:" + receiveUid + "}"
            )
            // enterPk runs only after the join succeeds.
            eventListener?.requestJoin(object : PkJoinCallback {
                override fun onJoinSuccess() {
                    enterPk()
                    LiveRoomController.holder.controller.logPk("receiveRole:joinPkSuccess from consumerAfter")
                }
            })
        }

        override fun onPkError(code: Int, userId: String, description: String) {
            EventTracker.log(
                "publish", "PKReceiveRole_PK_onPkErrorNotify",
                "error=$code", "uid=$userId", "description=$description"
            )
            // Code 106 is tracked with the host uid for an anchor, otherwise with the guest uid.
            // Any other code becomes "103001_<code>", e.g. 5 gives "103001_5".
            when (code) {
                106 -> {
                    val controller = LiveRoomController.holder.controller
                    val uid =
                        if (controller.isAnchor) controller.hostUid else controller.guestUid
                    controller.trackPk(102004, uid)
                    controller.logPkEvent("104007016", "")
                }
                else -> {
                    val controller = LiveRoomController.holder.controller
                    streamer?.setPkId(controller.currentUid.toString())
                    val errorCode = StringBuilder().apply {
                        append(103001)
                        append('_')
                        append(code.toString())
                    }.toString()

                    controller.pkReporter?.report(errorCode)
                    controller.logPk("receiveRole:onPkErrorNotify:{errorCode$errorCode}")
                    // userId must be numeric; toLong throws NumberFormatException otherwise.
                    controller.trackPk(
                        102002, userId.toLong(),
                        msg = "sdkErrorCode:$code,description:$description"
                    )
                    controller.logPkEvent(
                        "104007014",
                        "errorCode:$code,description:$description"
                    )
                }
            }
        }

        override fun onPkStop() {
            val holder = LiveRoomController.holder
            holder.controller.logPk("receiveRole:onPKWindowRemoveNotify")
            val controller = holder.controller
            controller.pkReporter?.clear()
            // When a sync is needed, the PK is tracked and pendingReport is set so that the next
            // onPkException logs one event.
            if (controller.needsPkSync()) {
                val pkId = controller.pkId
                controller.trackPk(
                    102001,
                    controller.hostUid, pkId,
                    controller.startTime, controller.endTime
                )
                pendingReport = true
            }
            // Toasts only for an active PK that is neither stopping nor finished.
            if (controller.isPkActive && !controller.isPkStopping && !controller.isPkFinished) {
                ToastUtils.showShortRes(R.string.Z2)
            }
            eventListener?.onPkWindowClosed()
        }
    }

}
