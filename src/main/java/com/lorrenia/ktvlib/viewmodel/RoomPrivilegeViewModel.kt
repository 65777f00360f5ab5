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
 * the room title's change ([titleUpdateState]: the new title on success), both from the room's API.
 */
class RoomPrivilegeViewModel : ViewModel() {
    private val roomInfo = MutableLiveData<ReqStatusBean>()
    private val titleUpdate = MutableLiveData<ReqStatusBean?>()
    private val disposables = CompositeDisposable()

    fun roomInfoState(): LiveData<ReqStatusBean> = roomInfo

    fun titleUpdateState(): LiveData<ReqStatusBean?> = titleUpdate

    fun loadRoomInfo(roomId: Long) {
        roomInfo.value = ReqStatusBean(ReqState.LOADING)
        disposables.add(KtvApiClient.get().getRoomPrivilegeInfo(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp ->
                val data = rsp.data
                roomInfo.value = when {
                    !rsp.isSuccess -> ReqStatusBean(ReqState.FAIL, rsp.dmError, rsp.errorMsg)
                    data == null -> ReqStatusBean(ReqState.EMPTY)
                    else -> ReqStatusBean(ReqState.SUCCESS, data = data)
                }
            }, { roomInfo.value = ReqStatusBean(ReqState.FAIL, msg = it.message) }))
    }

    fun updateRoomTitle(roomId: Long, title: String?) {
        disposables.add(KtvApiClient.get().updateRoomTitle(roomId, title.orEmpty())
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp ->
                titleUpdate.value = if (rsp.isSuccess) ReqStatusBean(ReqState.SUCCESS, data = title)
                else ReqStatusBean(ReqState.FAIL, rsp.dmError, rsp.errorMsg)
            }, { titleUpdate.value = ReqStatusBean(ReqState.FAIL, msg = it.message) }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
