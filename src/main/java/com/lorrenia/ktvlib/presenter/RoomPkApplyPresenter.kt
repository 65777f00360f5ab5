package com.lorrenia.ktvlib.presenter

import android.os.Message
import android.os.SystemClock
import app.error.RequestException
import app.ktv.event.KtvRoomPkInviteRefusedEvent
import app.ktv.event.RoomUpdateEvent
import contract.BasePkApplyPresenter
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKAcceptRequest
import com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKRefuseRequest
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPKApplyListRes
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkAcceptRes
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkRefuseRes
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyInfo
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkExpiredNotify
import com.lorrenia.quasato.online.utils.NotifyUtils
import rx.EventBus
import rx.RxSchedulers
import ktvapi.HttpClient
import callback.ResponseCallback

class RoomPkApplyPresenter : BasePkApplyPresenter() {

    /**
     * Holds items of any type; lookups skip entries that are not KtvRoomPkApplyInfo.
     */
    private var pendingApplies: MutableList<Any> = mutableListOf()

    override fun loadApplyList() {
        view?.showLoading()
        // Expiry times are stamped inside map, before results reach the main thread, so each
        // countdown starts from when the response arrived.
        val disposable = AppHolder
            .loadPkApplyList()
            .map { res ->
                stampExpireTimes(res)
            }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ res ->
                onApplyListLoaded(res)
            }, { error ->
                onApplyListError(error)
            })
        addDisposable(disposable)
    }

    override fun handleMessage(msg: Message) {
        // Other message codes are ignored, and a message whose obj has the wrong type is dropped.
        when (msg.what) {
            700220 -> {
                val applyNotify = msg.obj as? KtvRoomPkApplyNotify ?: return
                onApplyNotify(applyNotify)
            }
            700221 -> {
                val expiredNotify = msg.obj as? KtvRoomPkExpiredNotify ?: return
                handleExpiredNotify(expiredNotify)
            }
        }
    }

    private fun onApplyListLoaded(res: KtvRoomPKApplyListRes) {
        // Cleared first so a reload replaces the list instead of appending to it.
        pendingApplies.clear()
        val applyList = res.applyList
        if (applyList == null || applyList.isEmpty()) {
            view?.showEmpty()
        } else {
            pendingApplies.addAll(applyList)
            view?.showList(pendingApplies)
        }
    }

    private fun onApplyListError(e: Throwable) {
        view?.showError(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.p1))
    }

    private fun handleExpiredNotify(notify: KtvRoomPkExpiredNotify) {
        // When this flag is set, the list is left unchanged.
        if (notify.isCurrentRoomApplyExpired) {
            return
        }

        val applyInfo = findApplyInfo(notify.roomPkId, notify.fromRoomId)
        if (applyInfo != null) {
            removeApply(applyInfo)
        }
    }

    /**
     * An entry matches on either the PK id or the source room id.
     */
    private fun findApplyInfo(roomPkId: String?, roomId: Long): KtvRoomPkApplyInfo? {
        for (apply in pendingApplies) {
            if (apply !is KtvRoomPkApplyInfo) continue
            val roomInfo = apply.roomInfo
            if (apply.roomPkId == roomPkId || roomInfo != null && roomInfo.roomId == roomId) {
                return apply
            }
        }
        return null
    }

    private fun onApplyNotify(notify: KtvRoomPkApplyNotify) {
        val applyInfo = KtvRoomPkApplyInfo()
        applyInfo.roomPkId = notify.roomPkId
        applyInfo.pkDuration = notify.pkDuration
        applyInfo.roomOnlineUser = notify.roomOnlineUser
        applyInfo.expireTime = notify.expireTime
        // Uses the monotonic clock, so changes to wall-clock time do not shift expiry; expireTime
        // is in seconds, e.g. 30 gives now + 30000 ms.
        applyInfo.expiredElapsedTime =
            SystemClock.elapsedRealtime() + notify.expireTime * 1000L
        applyInfo.roomInfo = notify.fromRoomInfo
        applyInfo.oddsRate = notify.oddsRate

        // A repeated notify for an apply already listed is dropped, so the view never shows
        // duplicates.
        val found = pendingApplies.firstOrNull { it is KtvRoomPkApplyInfo && isSameRoomPk(applyInfo, it) }

        if (found != null) {
            return
        }

        pendingApplies.add(applyInfo)
        view?.addItem(applyInfo)
    }

    override fun refuse(apply: KtvRoomPkApplyInfo) {
        val req = KtvRoomPKRefuseRequest()
        req.roomPkId = apply.roomPkId
        val user = NotifyUtils.currentUser()
        req.opUid = user.uid
        req.opUsername = user.nickName
        val disposable = AppHolder
            .refusePk(req)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ res ->
                onRefuseSuccess(apply, res)
            }, { e ->
                onRefuseError(apply, e)
            })
        addDisposable(disposable)
    }

    private fun onRefuseSuccess(apply: KtvRoomPkApplyInfo, res: KtvRoomPkRefuseRes) {
        ToastUtils.showShort(ResourceUtils.getString(R.string.D3))
        removeApply(apply)
        // Carries the server's remaining apply count to listeners.
        EventBus.getDefault().post(KtvRoomPkInviteRefusedEvent(res.applyCount))
    }

    private fun onRefuseError(apply: KtvRoomPkApplyInfo, e: Throwable) {
        // The apply is removed even when refusing fails, so it never stays in the list after a
        // refuse attempt.
        removeApply(apply)
        val defaultMessage = ResourceUtils.getString(R.string.C3)
        showPkError(e, defaultMessage)
    }

    private fun showPkError(e: Throwable, defaultMessage: String) {
        val exception = e as? RequestException
        if (exception == null) {
            ToastUtils.showShort(defaultMessage)
        } else {
            val errCode: Int = exception.errCode
            // Some server error codes have their own message; the rest fall back to the default text
            when (errCode) {
                102702 -> ToastUtils.showShortRes(R.string.q3)
                102703 -> ToastUtils.showShortRes(R.string.F3)
                102707 -> ToastUtils.showShortRes(R.string.y3)
                else -> ToastUtils.showShort(NotifyUtils.errorMessage(errCode, defaultMessage))
            }
        }
    }

    /**
     * A null or empty PK id never matches, and neither does room id 0, so blank entries are not
     * treated as equal; either id matching is enough.
     */
    override fun isSameRoomPk(pke1: KtvRoomPkApplyInfo?, pke2: KtvRoomPkApplyInfo?): Boolean {
        if (pke1 == null || pke2 == null) return false
        val id1 = pke1.roomPkId
        val id2 = pke2.roomPkId
        val id1Valid = !id1.isNullOrEmpty() && id1 == id2
        val roomInfo1 = pke1.roomInfo
        val roomInfo2 = pke2.roomInfo
        val roomId1 = roomInfo1?.roomId ?: 0L
        val roomId2 = roomInfo2?.roomId ?: 0L
        val roomId1Valid = roomId1 != 0L && roomId1 == roomId2
        return id1Valid || roomId1Valid
    }

    override fun removeApply(info: KtvRoomPkApplyInfo) {
        // The listed instance is removed rather than the argument, because the argument may be a
        // different object that only matches by id.
        val found = pendingApplies.firstOrNull { it is KtvRoomPkApplyInfo && isSameRoomPk(info, it) } ?: return
        if (pendingApplies.remove(found)) {
            view?.removeItem(found)
        }
    }

    override fun accept(apply: KtvRoomPkApplyInfo) {
        val req = KtvRoomPKAcceptRequest()
        req.roomPkId = apply.roomPkId
        val user = NotifyUtils.currentUser()
        req.opUid = user.uid
        req.opUsername = user.nickName
        val disposable = AppHolder
            .acceptPk(req)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ res ->
                onAcceptSuccess(res)
            }, { e ->
                onAcceptError(e)
            })
        addDisposable(disposable)
    }

    private fun onAcceptSuccess(res: KtvRoomPkAcceptRes) {
        ToastUtils.showShort(ResourceUtils.getString(R.string.x3))
    }

    private fun onAcceptError(e: Throwable) {
        val defaultMessage = ResourceUtils.getString(R.string.v3)
        showPkError(e, defaultMessage)
    }

    override fun updateRoomPkSwitch(checked: Boolean) {
        // Falls back to room id 0 when there is no current room; the request is still sent.
        val roomId = AppHolder.roomManager().currentRoom()?.id ?: 0L
        val configCallback = RoomPkConfigCallback()
        HttpClient.api
            .updateRoomPKConfig(
                KtvRoomPkConfig(
                    roomId = roomId,
                    todayNotAcceptPk = checked
                )
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(configCallback)
        // Tracked through the callback's disposable, so onDestroy cancels it.
        addDisposable(configCallback.disposable)
    }

    override fun onDestroy() {
        clearDisposables()
    }

    private fun stampExpireTimes(res: KtvRoomPKApplyListRes): KtvRoomPKApplyListRes {
        res.applyList?.forEach { info ->
            info.expiredElapsedTime =
                SystemClock.elapsedRealtime() + info.expireTime * 1000L
        }
        return res
    }

    private class RoomPkConfigCallback : ResponseCallback<BaseResponseBean<KtvRoomPkConfig>>() {
        override fun onComplete() {}

        override fun onNetError(ex: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(com.lorrenia.common.R.string.L))
        }

        override fun onFailure(code: Int, message: String) {
            ToastUtils.showShort(message)
        }

        override fun onSuccess(response: BaseResponseBean<KtvRoomPkConfig>) {
            val config = response.data
            // Local config is only updated when the call succeeded and data is present.
            if (response.isSuccess && config != null) {
                AppHolder.ktvController.pkConfig = config
                EventBus.getDefault().post(RoomUpdateEvent())
            }
            val message: String? =
                if (response.dmError == 0) ResourceUtils.getString(R.string.A3) else response.errorMsg
            ToastUtils.showShort(message)
        }
    }
}
