/*
 * Tracks seat applications for the current room and exposes them as LiveData: the pending count,
 * the room extra data and an apply-state flag. Room messages arrive through handleMessage, keyed
 * by their what code. Some codes reload the application list from the API; the reload stores the
 * list in the room manager and posts its size. Apply notifications post the count, capped at 99,
 * and show toasts or send a seat message when the current user is the target. Each network
 * subscription is passed to addDispose.
 */
package app.ktv.seat

import android.os.Message
import androidx.lifecycle.MutableLiveData
import api.ApiServiceHolder
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.bean.MessageAnnouncementBean
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.ktv.bean.ApplySeatListResponse
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.smgateway.bean.notify.ApplyJoinSeatNotify
import com.lorrenia.quasato.online.smgateway.bean.notify.SetApplySeatTypeNotify
import com.lorrenia.quasato.online.utils.NotifyUtils
import fz.RxSchedulers
import qy.ResponseCallback

class ApplySeatViewModel : BaseRoomViewModel() {
    private var roomExtraLiveData = MutableLiveData<RoomExtraBean>()
    private var applyCountLiveData = MutableLiveData<Int>()
    private var applyStateLiveData = MutableLiveData<Boolean>()


    private var applyEnabled = false

    private fun handleApplyNotify(it: ApplyJoinSeatNotify) {
        val currentUser = NotifyUtils.currentUser()
        // A null targetUser counts as not targeted, so every per-user toast and seat message below
        // is skipped.
        val isCurrentUserTarget = it.targetUser != null && it.targetUser!!.uid == currentUser.uid
        when (it.notifyType) {
            // Types 0 and 1 only refresh the count.
            0,
            1 -> {
                updateApplyCount(it.applyUserCount)
            }
            // The count is updated even when another user is the target. For the current user, a
            // valid seat that SeatUtils can find gives one toast plus message 860058; any other
            // case gives the other toast.
            2 -> {
                updateApplyCount(it.applyUserCount)
                if (!isCurrentUserTarget) {
                    return
                }
                val seatItem = SeatUtils.getSeatItem(it.seatId)
                if (it.isSeatValid() && seatItem != null) {
                    ToastUtils.showShortRes(R.string.F6)
                    AppHolder.sendMessage(860058, seatItem)
                } else {
                    ToastUtils.showShortRes(R.string.G6)
                }
            }
            3 -> {
                updateApplyCount(it.applyUserCount)
                if (isCurrentUserTarget) {
                    // Server-side operations show the server's error text for errorCode, falling
                    // back to H6; otherwise the local I6 text is shown.
                    if (it.opFromServer) {
                        ToastUtils.showShort(NotifyUtils.getErrorMessage(it.errorCode, ResourceUtils.getString(R.string.H6)))
                    } else {
                        ToastUtils.showShortRes(R.string.I6)
                    }
                }
            }
            // Silent unless the current user is the target, the seat is valid and its item is
            // found.
            4 -> {
                updateApplyCount(it.applyUserCount)
                val seatItem = SeatUtils.getSeatItem(it.seatId)
                if (isCurrentUserTarget && it.isSeatValid() && seatItem != null) {
                    ToastUtils.showShortRes(R.string.D6)
                    AppHolder.sendMessage(860058, seatItem)
                }
            }
            // Only sets the apply state to true; the count is left unchanged.
            720018 -> {
                applyStateLiveData.postValue(true)
            }
        }
    }

    /**
     * Reloads only while applyEnabled is false; messages 700219 and 900406 route through here.
     */
    private fun refreshIfEnabled() {
        if (applyEnabled) return
        loadApplySeatList()
    }

    private fun updateApplyCount(it: Int) {
        // Caps the badge count, so 150 posts 99 and 5 posts 5. loadApplySeatList posts its list
        // size without this cap.
        applyCountLiveData.postValue(Math.min(it, 99))
    }

    fun sendSeatApplyAnnouncement(applyType: Int) {
        // Any type other than 0 or 1 yields null, so no announcement message is sent.
        val content = when (applyType) {
            0 -> ResourceUtils.getString(R.string.L6)
            1 -> ResourceUtils.getString(R.string.M6)
            else -> null
        }
        if (!content.isNullOrEmpty()) {
            AppHolder.sendMessage(810009, MessageAnnouncementBean(content, 0))
        }
    }

    fun getApplyCountLiveData(): MutableLiveData<Int> = applyCountLiveData

    fun getRoomExtraLiveData(): MutableLiveData<RoomExtraBean> = roomExtraLiveData

    fun getApplyStateLiveData(): MutableLiveData<Boolean> = applyStateLiveData

    fun loadApplySeatList() {
        // With no current room nothing is requested and the count keeps its last value.
        AppHolder.getRoomManager().currentRoom()?.let {
            ApiServiceHolder.apiService
                .getApplySeatList(it.id)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : ResponseCallback<BaseResponseBean<ApplySeatListResponse>>() {
                    override fun onSuccess(bean: BaseResponseBean<ApplySeatListResponse>?) {
                        // Only a response flagged as successful updates state. The error and
                        // failure callbacks are empty, so failures leave the count as it was.
                        if (bean?.isSuccess == true) {
                            AppHolder.getRoomManager().updateApplySeatList(bean.data)
                            // A null data or userList posts 0.
                            getApplyCountLiveData().postValue(bean.data?.userList?.size ?: 0)
                        }
                    }

                    override fun onError(code: Int, message: String?) {}

                    override fun onComplete() {}

                    override fun onFailure(tr: Throwable) {}

                })
                .getDisposable()?.let {
                    addDispose(it)
                }
        }
    }

    /** The room's seat-application type, as the menu reads it from the room: applications that need agreeing are listed (the badge's count). */
    fun setApplySeatType(applySeatType: Int) {
        if (applySeatType == com.lorrenia.quasato.ktv.bean.ApplyJoinSeatConfig.APPLY_JOIN_TYPE_NEED_AGREE) loadApplySeatList()
    }

    fun setApplyEnabled(w: Boolean) {
        applyEnabled = w
    }

    fun handleMessage(msg: Message) {
        when (msg.what) {
            // An obj that is not a RoomExtraBean is ignored.
            810027 -> {
                (msg.obj as? RoomExtraBean)?.let { roomExtraLiveData.postValue(it) }
            }
            700219 -> {
                refreshIfEnabled()
            }
            810048 -> {
                loadApplySeatList()
            }
            // The announcement is sent before the stored room config gets the new type. The config
            // is changed only when room extra and its applyJoinSeatConfig both exist, and the
            // refresh below runs even if obj has the wrong type.
            900406 -> {
                (msg.obj as? SetApplySeatTypeNotify)?.let {
                    sendSeatApplyAnnouncement(it.applySeatType)
                    AppHolder.getRoomManager().getRoomExtra()?.applyJoinSeatConfig?.let { config ->
                        config.applySeatType = it.applySeatType
                    }
                }
                refreshIfEnabled()
            }
            // An obj that is not an ApplyJoinSeatNotify is ignored; otherwise it is dispatched by
            // notifyType.
            900407 -> {
                (msg.obj as? ApplyJoinSeatNotify)?.let { handleApplyNotify(it) }
            }
        }
    }
}
