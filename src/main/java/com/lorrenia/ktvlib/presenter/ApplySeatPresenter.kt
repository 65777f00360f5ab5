/*
 * Loads and maintains a room's list of users applying for a seat, and sends the apply, cancel,
 * agree, refuse and set-type requests that change it. A successful load fills `applySeatList` and
 * the `applyUsers` mirror. After that, server notifications in `onApplyNotify` and the request
 * callbacks edit `applyUsers` one user at a time by uid, and the view is re-sent the whole list
 * after each change. Until the first load succeeds, `applySeatList` stays null. In that state,
 * refreshes, list checks and notifications do nothing. Failures from every request go through
 * `showApplyError`, which turns known error codes into specific messages.
 */
package com.lorrenia.ktvlib.presenter

import android.text.TextUtils
import api.ApiServiceHolder
import callback.ResponseCallback
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.ktv.bean.ApplySeatListResponse
import com.lorrenia.quasato.ktv.bean.RoomConfigOptionItem
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.notify.ApplyJoinSeatNotify
import com.lorrenia.quasato.online.smgateway.bean.request.AgreeApplyJoinSeatRequest
import com.lorrenia.quasato.online.smgateway.bean.request.RefuseApplyJoinSeatRequest
import com.lorrenia.quasato.online.smgateway.bean.request.SetApplySeatTypeRequest
import com.lorrenia.quasato.online.utils.NotifyUtils
import app.error.RequestException
import app.ktv.event.RoomInfoChangedEvent
import mvp.ApplySeatContract
import app.AppHolder
import rx.RxBus
import rx.RxSchedulers
import session.UserManager

class ApplySeatPresenter(private val roomId: Long) : ApplySeatContract.Presenter() {

    /**
     * Holds `Any`, but only `UserInfo` entries are ever matched, by uid. The contents are replaced
     * on each successful load and edited in place afterwards, so the view always receives this
     * same list instance.
     */
    private val applyUsers = mutableListOf<Any>()
    /**
     * Highest notification seqId seen so far. Since the check is `<`, an equal seqId is processed
     * again. For example, after seqId 5, a notify with 4 is dropped and another with 5 is handled.
     */
    private var lastSeqId = 0L
    /**
     * Non-null only after a successful load. `hasApplySeatList` uses it as the gate for refreshes
     * and notifications.
     */
    private var applySeatList: ApplySeatListResponse? = null

    override fun loadApplySeatList(isRefresh: Boolean) {
        // Only the first load shows the full loading state; refreshes get their indicator from
        // `refreshApplySeatList`.
        if (!isRefresh) {
            mView?.showLoading()
        }
        // The callback keeps `isRefresh` so failures end up either as a refresh-failed state or as
        // a full load error.
        val callback = ApplySeatListCallback(isRefresh, this)
        addDisposable(ApiServiceHolder.apiService()
            .getApplySeatList(roomId)
            .l0 {
                // Each user's profile data is filled in on the response before the callback stores
                // the list.
                fillUserProfiles(it)
            }
            .p(RxSchedulers.applySchedulers())
            .L0(callback)
            .disposable)
    }

    override fun refreshApplySeatList() {
        // Refreshing before a first successful load is ignored, so a notification cannot start a
        // list load on its own.
        if (hasApplySeatList().not()) {
            return
        }
        mView?.showRefreshing()
        loadApplySeatList(true)
    }

    override fun checkCurrentUserInList(records: List<UserInfo>) {
        if (records.isEmpty() || hasApplySeatList().not()) {
            return
        }
        addDisposable(vl0.o_2.v<Boolean> { emitter ->
            val uid = UserManager.getCurrentUserId()?.toLongOrNull()
            if (uid == null) {
                emitter.f()
                return@v
            }
            // A refresh is triggered only when one of the given records has the current user's
            // uid.
            val inList = records.find { it.uid == uid } != null
            emitter.c(inList)
            emitter.f()
        }.K0(gm0.a_2.b())
            .p0(yl0.a_2.a())
            .F0 { inList ->
                if (inList) {
                    refreshApplySeatList()
                }
            })
    }

    override fun agreeApply(userInfo: UserInfo) {
        val request = AgreeApplyJoinSeatRequest()
        request.agreeScope = 0
        request.targetUserInfo = userInfo
        AppHolder.agreeApplyJoinSeat(request)
            .p(RxSchedulers.applySchedulers())
            .G0({
                showShortRes(R.string.multi_voice_apply_seat_agree_success)
                // The accepted user stays in the list; `updateUserApplyState` marks them with
                // `applyState` 1 instead of removing them.
                updateUserApplyState(userInfo)
            }, {
                showApplyError(it, ResourceUtils.getString(R.string.multi_voice_apply_seat_agree_failed))
            })?.let { addDisposable(it) }
    }

    override fun applyToJoin() {
        val roomDetail = AppHolder.getRoomData().getFamilyActivity()
        if (roomDetail != null && roomDetail.isParty) {
            // 检查加家族厅的条件
            val userInfo = UserManager.getCurrentUser()
            if (!roomDetail.isCanJoin(userInfo?.family?.familyId)) {
                showShortRes(R.string.party_family_can_not_join)
            }
        }
        AppHolder.applyJoinSeat()
            .p(RxSchedulers.applySchedulers())
            .G0({
                showShortRes(R.string.multi_voice_apply_seat_success)
                // The own `applyState` is set to 0, the same value a type-0 notification gives a
                // new applicant. `haveApply` is also set on the loaded list.
                NotifyUtils.getMyUserInfo().applyState = 0
                mView?.showApplyState(true)
                setHaveApply(true)
            }, {
                showApplyError(it, ResourceUtils.getString(R.string.multi_voice_apply_seat_failed))
            })?.let { addDisposable(it) }
    }

    override fun cancelApply() {
        AppHolder.cancelApplyJoinSeat()
            .p(RxSchedulers.applySchedulers())
            .G0({
                resetApplyState()
            }, {
                // Error code 102367 is handled exactly like a successful cancel. Other
                // `RequestException` codes show an error, and any other throwable shows nothing.
                if (it is RequestException) {
                    if (it.errCode == 102367) {
                        resetApplyState()
                    } else {
                        showApplyError(it, ResourceUtils.getString(R.string.multi_voice_apply_seat_cancel_failed))
                    }
                }
            })?.let { addDisposable(it) }
    }

    override fun refuseApply(userInfo: UserInfo) {
        val request = RefuseApplyJoinSeatRequest()
        request.targetUserInfo = userInfo
        AppHolder.refuseApplyJoinSeat(request)
            .p(RxSchedulers.applySchedulers())
            .G0({
                showShortRes(R.string.multi_voice_apply_seat_refuse_success)
                removeApplyUser(userInfo)
            }, {
                showApplyError(it, ResourceUtils.getString(R.string.multi_voice_apply_seat_refuse_failed))
            })?.let { addDisposable(it) }
    }

    /**
     * Notify types are handled as follows: 0 adds the user with `applyState` 0, skipping
     * duplicates. Types 1 and 3 remove the user and clear the own apply state if it is the current
     * user. Type 2 removes the user when the seat is valid; otherwise it marks them with
     * `applyState` 1 and reloads. Type 4 removes the user. A null `targetUser` is ignored.
     */
    override fun onApplyNotify(applyMsg: ApplyJoinSeatNotify) {
        if (hasApplySeatList().not()) {
            return
        }
        if (applyMsg.seqId < lastSeqId) {
            return
        }
        // The seqId is recorded before dispatch, so unknown types and null targets still advance
        // it.
        lastSeqId = applyMsg.seqId

        val targetUser = applyMsg.targetUser
        when (applyMsg.notifyType) {
            0 -> {
                targetUser?.apply {
                    applyState = 0
                    addApplyUser(targetUser)
                }
            }
            1,
            3 -> {
                targetUser?.let {
                    removeApplyUser(targetUser)
                    if (NotifyUtils.getMyUserInfo().uid == targetUser.uid) {
                        mView?.showApplyState(false)
                        setHaveApply(false)
                    }
                }
            }
            2 -> {
                targetUser?.apply {
                    if (applyMsg.isSeatValid) {
                        removeApplyUser(targetUser)
                    } else {
                        updateUserApplyState(targetUser)
                        refreshApplySeatList()
                    }
                }
            }
            4 -> {
                targetUser?.let { removeApplyUser(targetUser) }
            }
        }
    }

    private fun updateUserApplyState(targetUser: UserInfo) {
        // The user is matched by uid. If they are not in the list, nothing changes and the view is
        // not updated.
        val userInList = applyUsers.find { it is UserInfo && it.uid == targetUser.uid } ?: return
        (userInList as? UserInfo)?.applyState = 1
        mView?.showApplyUsers(applyUsers)
    }

    override fun release() {
        disposeAll()
    }

    companion object {
        /**
         * A nested class rather than an inner one, so it reaches presenter state only through the
         * `presenter` reference it is given.
         */
        private class ApplySeatListCallback(private val isRefresh: Boolean,
                                            private val presenter: ApplySeatPresenter) : ResponseCallback<BaseResponseBean<ApplySeatListResponse>>() {
            override fun onError(code: Int, message: String?) {
                if (isRefresh) {
                    presenter.mView?.showRefreshFailed()
                } else {
                    presenter.mView?.showLoadError(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.party_feed_api_error))
                }
            }

            override fun onNetworkError(e: Throwable) {
                if (isRefresh) {
                    presenter.mView?.showRefreshFailed()
                } else {
                    presenter.mView?.showLoadError(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.party_feed_network_error))
                }
            }

            override fun onSuccess(t: BaseResponseBean<ApplySeatListResponse>) {
                val data = t.data
                // A null `data` or an unsuccessful flag leaves the stored list untouched. A load
                // error is shown only for the first load.
                if (data == null || t.isSuccess().not()) {
                    if (isRefresh.not()) {
                        presenter.mView?.showLoadError(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.party_feed_api_error))
                    }
                    return
                }
                // Assigning this opens the `hasApplySeatList` gate. The same data is also stored
                // in the shared room data.
                presenter.applySeatList = data
                AppHolder.getRoomData().setApplySeatList(data)
                // Clearing and refilling, rather than reassigning, keeps the list instance the
                // view already holds; a null `userList` leaves it empty.
                presenter.applyUsers.clear()
                presenter.applyUsers.addAll(data.userList ?: emptyList())
                presenter.mView?.showApplySeatInfo(data)
                presenter.mView?.showApplyUsers(presenter.applyUsers)
            }

            override fun onComplete() {
            }

        }
    }

    private fun hasApplySeatList(): Boolean {
        return this.applySeatList != null
    }

    /**
     * Converts each user and fills a missing `profile_image` from the uid. Exceptions are caught
     * per user, so one bad entry does not stop the rest. The same response object is returned.
     */
    private fun fillUserProfiles(t: BaseResponseBean<ApplySeatListResponse>): BaseResponseBean<ApplySeatListResponse> {
        t.data?.userList?.forEach { user ->
            try {
                user.convertCommonData()
                if (TextUtils.isEmpty(user.profile_image)) {
                    user.profile_image = UserInfo.getUserProfileByUID(user.uid)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return t
    }

    private fun resetApplyState() {
        showShortRes(R.string.multi_voice_apply_seat_cancel_success)
        // The current user is removed by uid; if they are not listed, only the view state and
        // `haveApply` change.
        removeApplyUser(NotifyUtils.getMyUserInfo())
        mView?.showApplyState(false)
        setHaveApply(false)
    }

    /**
     * Non-`RequestException` failures show the default message. Codes 102350 and 102353 get
     * dedicated strings, and any other code goes through `NotifyUtils.getErrorMessage` with the
     * default as fallback.
     */
    private fun showApplyError(e: Throwable, defaultMsg: String) {
        val apiException = e as? RequestException
        if (apiException == null) {
            showShort(defaultMsg)
        } else {
            when (apiException.errCode) {
                102350 -> {
                    showShortRes(R.string.multi_voice_apply_seat_user_limit)
                }
                102353 -> {
                    showShortRes(R.string.multi_voice_apply_seat_have_host)
                }
                else -> showShort(NotifyUtils.getErrorMessage(apiException.errCode, defaultMsg))
            }
        }
    }

    private fun setHaveApply(hasApplied: Boolean) {
        // Does nothing while the list has not been loaded.
        this.applySeatList?.haveApply = hasApplied
    }

    private fun removeApplyUser(userInfo: UserInfo) {
        val user = applyUsers.find { it is UserInfo && it.uid == userInfo.uid } ?: return
        // The view is updated only when an entry was actually removed.
        if (applyUsers.remove(user)) {
            mView?.showApplyUsers(applyUsers)
        }
    }

    private fun addApplyUser(userInfo: UserInfo) {
        // Duplicates by uid are skipped, so a repeated join notification does not list a user
        // twice.
        if (applyUsers.find { it is UserInfo && it.uid == userInfo.uid } != null) {
            return
        }
        applyUsers.add(userInfo)
        mView?.showApplyUsers(applyUsers)
    }

    private fun subscribeCloseEvent() {
        addDisposable(RxBus.getInstance()
            .toObservable(RoomInfoChangedEvent::class.java)
            .p0(yl0.a_2.a()).F0 { (type) ->
                if (type == 8) {
                    mView?.close()
                }
            })
    }

    /**
     * The subscription is added to the disposables, so `release()` ends it along with the pending
     * requests.
     */
    override fun registerEvents() {
        subscribeCloseEvent()
    }

    override fun setApplySeatType(roomConfigOption: RoomConfigOptionItem) {
        val request = SetApplySeatTypeRequest()
        // The same `optionId` is sent in the request and shown in the view on success.
        request.applySeatType = roomConfigOption.optionId
        request.nickName = UserManager.getCurrentNickName()
        AppHolder.setApplySeatType(request)
            .p(RxSchedulers.applySchedulers())
            .G0({
                showShortRes(R.string.multi_voice_set_apply_seat_type_success)
                mView?.showApplySeatType(roomConfigOption.optionId)
            }, {
                showApplyError(it, ResourceUtils.getString(R.string.multi_voice_set_apply_seat_type_failed))
            })?.let { addDisposable(it) }
    }
}
