/*
 * Holds the sender records set through setFinishData and whether admins may view them, and follows
 * or unfollows those senders. The admin flag comes from the join-room settings and is later
 * overwritten by server messages. Follow results are written into the records' userInfo objects in
 * place, without setting recordsData again, so observers of records receive no new value from a
 * follow change. Bulk follows also publish the followed uids through followedUidsSubject.
 */
package com.lorrenia.livelib.room.logic.common

import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import permission.PermissionChecker
import com.lorrenia.livelib.bean.FollowMultiSendGiftUserRsp
import com.lorrenia.livelib.bean.LiveFinishSendGiftUserData
import com.lorrenia.livelib.bean.LiveGiftRecordAdminVisibleNotify
import com.lorrenia.livelib.bean.SendGiftUserRecordBean
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowResponseBean
import event.ValueSubject
import apiresponse.ApiResponse
import disposable.Disposable
import rxutil.RxSchedulers
import network.ApiSubscriber
import liveapi.ApiClient

/**
 * Gift record list of the room and the follow state of its senders.
 */
class LiveGiftRecordStatusLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {


    /**
     * Set on every join from liveSetting, and false when liveSetting or its value is null. A later
     * notify in handleMessage replaces it.
     */
    var adminCanSeeRecord: Boolean = false
        private set

    private val recordsData = MutableLiveData<List<SendGiftUserRecordBean>>()
    val records: LiveData<List<SendGiftUserRecordBean>> = recordsData

    /**
     * Kept only to supply getFinishTitle. setFinishData replaces it together with the records.
     */
    private var finishData: LiveFinishSendGiftUserData? = null

    override fun onJoinRoom(joinRoomData: JoinRoomRes, isFirst: Boolean) {
        super.onJoinRoom(joinRoomData, isFirst)
        adminCanSeeRecord = joinRoomData.liveSetting?.getAdminCanSeeGiftRecord() ?: false
        logRecordStatus("onJoinRoom; adminCanSee: ${joinRoomData.liveSetting?.getAdminCanSeeGiftRecord()}")
    }

    /**
     * The anchor is always allowed and sees no toast. Anyone else needs both the room flag and
     * admin permission. A refusal shows a toast as a side effect, so call this only in response to
     * a user action.
     */
    fun canViewRecords(): Boolean {
        if (isAnchor()) return true
        val can = adminCanSeeRecord && PermissionChecker.isAdmin()
        if (!can) {
            ToastUtils.showToast(R.string.gift_record_no_permission)
        }
        return can
    }

    private fun logRecordStatus(msg: String) {
        AppLogger
    }

    fun getUnfollowedRecords(): List<SendGiftUserRecordBean>? {
        // Returns null when no records were set. A record whose userInfo is null counts as
        // unfollowed.
        val records = recordsData.value ?: return null
        return records.filter {
            !(it.userInfo?.isFollowed ?: false)
        }
    }

    /**
     * When nothing is unfollowed, onSuccess(null) runs synchronously, and neither a request nor an
     * analytics event is sent. For example, three records with one already followed send two uids
     * and track num = 2. A record without userInfo contributes an empty uid.
     */
    fun followAllUnfollowed(event: String, onSuccess: ((uids: List<String>?) -> Unit)?, onError: ((msg: String?) -> Unit)?) {
        val unfollowed = getUnfollowedRecords()
        if (unfollowed == null || unfollowed.isEmpty()) {
            onSuccess?.invoke(null)
            return
        }
        val uids = unfollowed.map {
            it.userInfo?.userID ?: ""
        }
        // doOnNext sits before compose, so the records are marked as followed before the
        // subscriber's onSuccess callbacks run.
        ApiClient.getLiveService().followMultiSendGiftUser(uids).doOnNext {
            onFollowMultiResult(it)
        }.compose(RxSchedulers.applySchedulers()).subscribe(object : ApiSubscriber<FollowMultiSendGiftUserRsp>() {
            override fun onSuccess(model: FollowMultiSendGiftUserRsp) {
                model.apply {
                    // An empty errorMsg is passed on as null, the same as a missing one.
                    ToastUtils.showMessage(errorMsg?.let { if (it.isNotEmpty()) it else null })
                }
                onSuccess?.invoke(model.followSuccessUids)

                // The list comes straight from the response and may be null.
                followedUidsSubject.emit(model.followSuccessUids)
            }

            override fun onApiError(code: Int, message: String) {
                onError?.invoke(message)
            }

            override fun onNetError(tr: Throwable) {
                onError?.invoke(tr.message)
            }

            override fun onFinish() {
            }

            override fun onSubscribe(disposable: Disposable) {
                super.onSubscribe(disposable)
                addDisposable(disposable)
            }

        })
        // Tracked as soon as the request is subscribed, whatever its outcome, and counts the
        // attempted records, not the successful ones.
        AnalyticsTracker2.track(event, AnalyticsTracker2.EventBuilder()
            .put("num", unfollowed.size))

    }

    /**
     * Only uids listed as successful are marked. Records for failed uids keep their old follow
     * state.
     */
    private fun onFollowMultiResult(rsp: FollowMultiSendGiftUserRsp) {
        rsp.followSuccessUids?.forEach {
            updateFollowStatus(it, true)
        }
    }

    /**
     * Unlike the bulk follow, no schedulers are composed here. The caller's onSuccess runs before
     * the matching record is marked as followed.
     */
    fun followUser(uid: String, onSuccess: (() -> Unit)? = null, onError: (() -> Unit)? = null) {
        UserManager.follow(TAG, uid, "", null).subscribe(object : ApiSubscriber<FollowResponseBean>() {
            override fun onSuccess(model: FollowResponseBean) {
                onSuccess?.invoke()
                updateFollowStatus(uid, true)
            }

            override fun onApiError(code: Int, message: String) {
                onError?.invoke()
            }

            override fun onNetError(tr: Throwable) {
                onError?.invoke()
            }

            override fun onFinish() {

            }

            override fun onSubscribe(disposable: Disposable) {
                super.onSubscribe(disposable)
                addDisposable(disposable)
            }

        })
    }

    fun unfollowUser(uid: String, onSuccess: (() -> Unit)? = null, onError: (() -> Unit)? = null) {
        UserManager.unfollow(TAG, uid).subscribe(object : ApiSubscriber<ApiResponse>() {
            override fun onSuccess(model: ApiResponse) {
                onSuccess?.invoke()
                updateFollowStatus(uid, false)
            }

            override fun onApiError(code: Int, message: String) {
                onError?.invoke()
            }

            override fun onNetError(tr: Throwable) {
                onError?.invoke()
            }

            override fun onFinish() {

            }

            override fun onSubscribe(disposable: Disposable) {
                super.onSubscribe(disposable)
                addDisposable(disposable)
            }

        })
    }

    /**
     * Only the first record whose userID matches is changed. When no records are set or no record
     * matches, nothing happens.
     */
    private fun updateFollowStatus(uid: String, isFollow: Boolean) {
        recordsData.value ?: return
        recordsData.value?.apply {
            val user = firstOrNull { it.userInfo?.userID == uid }
            user?.userInfo?.isFollowed = isFollow
        }
    }

    /**
     * Passing null clears both the title and the records.
     */
    fun setFinishData(data: LiveFinishSendGiftUserData?) {
        finishData = data
        recordsData.value = data?.items
    }

    fun getFinishTitle(): String? {
        return finishData?.title
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        // admin visibility of the gift record changed on the server
        if (msg?.what == 2027) {
            // An object of any other type leaves the flag unchanged. The new value applies from
            // the next canViewRecords call.
            val bean = msg.obj as? LiveGiftRecordAdminVisibleNotify
            if (bean != null) {
                adminCanSeeRecord = bean.adminCanSee
                logRecordStatus("server update; adminCanSee: ${adminCanSeeRecord}")
            }
        }
    }

    /**
     * Receives uids only from followAllUnfollowed. followUser and unfollowUser do not emit here.
     */
    private val followedUidsSubject = ValueSubject<List<String>?>()

    fun getFollowedUidsSubject() = followedUidsSubject

}
