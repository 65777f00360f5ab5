package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiServiceHolder
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.ktv.bean.KtvRoomPkSeasonRecordBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import rx.RxSchedulers

/**
 * The PK season records dialog's data (KtvRoomPkSeasonRecordDialogFragment): a room's records and the seasons' info
 * link. No file of the first commit holds it; written from the dialog's calls.
 */
class KtvRoomPkSeasonRecordViewModel : BaseViewModel() {

    private val reqStatus = MutableLiveData<ReqStatusBean>()
    private val recordList = MutableLiveData<List<KtvRoomPkSeasonRecordBean>>()
    private var infoUrl: String? = null

    fun getReqStatus(): LiveData<ReqStatusBean> = reqStatus

    fun getRecordList(): LiveData<List<KtvRoomPkSeasonRecordBean>> = recordList

    fun getInfoUrl(): String? = infoUrl

    /** Loads room [roomId]'s season records; none is EMPTY, with the server's message. */
    fun loadRecords(roomId: Long) {
        reqStatus.value = ReqStatusBean(ReqState.LOADING)
        ApiServiceHolder.apiService.getRoomPkSeasonRecords(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                val records = it.data?.records.orEmpty()
                infoUrl = it.data?.infoUrl
                when {
                    !it.isSuccess -> reqStatus.value = ReqStatusBean(ReqState.FAIL, msg = it.errorMsg)
                    records.isEmpty() -> reqStatus.value = ReqStatusBean(ReqState.EMPTY, msg = it.errorMsg)
                    else -> reqStatus.value = ReqStatusBean(ReqState.SUCCESS)
                }
                recordList.value = records
            }, {
                reqStatus.value = ReqStatusBean(ReqState.FAIL, msg = it.message)
            })?.let { addDispose(it) }
    }
}
