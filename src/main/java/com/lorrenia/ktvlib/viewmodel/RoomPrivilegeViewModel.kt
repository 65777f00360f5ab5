/*
 * Loads a party room's info, its level ladder and a level's privileges, and changes the room's
 * title, each through the room API with its reply on the main thread. Each call posts a
 * ReqStatusBean to its own LiveData. The loads post LOADING first, but a level's detail does so
 * only when asked and the title change never does. The reply then posts FAIL, EMPTY or SUCCESS
 * with the data. All subscriptions share one CompositeDisposable.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import io.reactivex.disposables.CompositeDisposable
import ktvapi.KtvApiClient
import rx.RxSchedulers

/**
 * The party room's info dialog's data: the room's info ([roomInfoState]: loading, then the info or a failure) and
 * the room title's change ([titleUpdateState]: the new title on success), both from the room's API; the room's
 * level page's ladder ([getLevelListState]) and a level's privileges ([getLevelDetailState]), as the info is.
 */
class RoomPrivilegeViewModel : ViewModel() {
    private val roomInfo = MutableLiveData<ReqStatusBean>()
    private val titleUpdate = MutableLiveData<ReqStatusBean?>()
    private val levelList = MutableLiveData<ReqStatusBean>()
    private val levelDetail = MutableLiveData<ReqStatusBean>()
    private val disposables = CompositeDisposable()

    fun roomInfoState(): LiveData<ReqStatusBean> = roomInfo

    fun titleUpdateState(): LiveData<ReqStatusBean?> = titleUpdate

    fun loadRoomInfo(roomId: Long) {
        roomInfo.value = ReqStatusBean(ReqState.LOADING)
        disposables.add(KtvApiClient.get().getRoomPrivilegeInfo(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp ->
                val data = rsp.data
                // A refusal is checked before the data, so a refused reply is FAIL even if it
                // carries data. A success with null data is EMPTY, not SUCCESS.
                roomInfo.value = when {
                    // A refusal keeps the server's error code and message for the dialog.
                    !rsp.isSuccess -> ReqStatusBean(ReqState.FAIL, rsp.dmError, rsp.errorMsg)
                    data == null -> ReqStatusBean(ReqState.EMPTY)
                    else -> ReqStatusBean(ReqState.SUCCESS, data = data)
                }
            }, { roomInfo.value = ReqStatusBean(ReqState.FAIL, msg = it.message) }))
    }

    /**
     * A null title is sent as an empty string. On success, the state's data is the title as passed
     * in, null included, not a value from the server.
     */
    fun updateRoomTitle(roomId: Long, title: String?) {
        disposables.add(KtvApiClient.get().updateRoomTitle(roomId, title.orEmpty())
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp ->
                titleUpdate.value = if (rsp.isSuccess) ReqStatusBean(ReqState.SUCCESS, data = title)
                else ReqStatusBean(ReqState.FAIL, rsp.dmError, rsp.errorMsg)
            }, { titleUpdate.value = ReqStatusBean(ReqState.FAIL, msg = it.message) }))
    }

    fun getLevelListState(): LiveData<ReqStatusBean> = levelList

    fun getLevelDetailState(): LiveData<ReqStatusBean> = levelDetail

    fun fetchLevelList(roomId: Long?) {
        levelList.value = ReqStatusBean(ReqState.LOADING)
        // A null room id goes to the server as 0.
        disposables.add(KtvApiClient.get().getRoomLevelList(roomId ?: 0L)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp -> levelList.value = toState(rsp.isSuccess, rsp.data, rsp.dmError, rsp.errorMsg) },
                { levelList.value = ReqStatusBean(ReqState.FAIL, msg = it.message) }))
    }

    /** A level's privileges; [isNeedLoading] tells the page to show its loading first. */
    fun fetchLevelDetail(level: Int?, isNeedLoading: Boolean?) {
        // Without loading, the previous detail state stays until the reply replaces it.
        if (isNeedLoading == true) levelDetail.value = ReqStatusBean(ReqState.LOADING)
        // A null level asks for level 1.
        disposables.add(KtvApiClient.get().getRoomLevelDetail(level ?: 1)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp -> levelDetail.value = toState(rsp.isSuccess, rsp.data, rsp.dmError, rsp.errorMsg) },
                { levelDetail.value = ReqStatusBean(ReqState.FAIL, msg = it.message) }))
    }

    /**
     * Shared by both level calls, with the same order as loadRoomInfo. For example, success with
     * null data gives EMPTY, and a refusal gives FAIL with its code and message.
     */
    private fun toState(success: Boolean, data: Any?, code: Int?, message: String?): ReqStatusBean = when {
        !success -> ReqStatusBean(ReqState.FAIL, code, message)
        data == null -> ReqStatusBean(ReqState.EMPTY)
        else -> ReqStatusBean(ReqState.SUCCESS, data = data)
    }

    /**
     * Disposing the pending calls keeps any late reply from writing to this model's LiveData.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
