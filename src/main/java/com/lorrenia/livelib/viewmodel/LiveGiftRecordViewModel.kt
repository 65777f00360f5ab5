package com.lorrenia.livelib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.livelib.bean.SendGiftRecordBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import io.reactivex.disposables.CompositeDisposable
import rx.RxSchedulers
import xz.ApiClient

/**
 * The gift records of an anchor's live (the gift record dialog's list, as a request state), the anchor's thanks
 * for a record and the admins' sight of the records. Written from the dialog's calls.
 */
class LiveGiftRecordViewModel : ViewModel() {
    private var anchorUid: String? = null
    private val records = MutableLiveData<RequestStatusBean<List<SendGiftRecordBean>>>()
    private val disposables = CompositeDisposable()

    /** The live whose records are shown; a new one loads its first page. */
    fun setAnchorUid(anchorUid: String?) {
        if (anchorUid == null || anchorUid == this.anchorUid) return
        this.anchorUid = anchorUid
        loadRecords(true, "init")
    }

    fun getRecordListData(): LiveData<RequestStatusBean<List<SendGiftRecordBean>>> = records

    /** Loads the records, from the first one on [refresh], else after those shown; [from] names what asked. */
    fun loadRecords(refresh: Boolean, from: String) {
        val uid = anchorUid ?: return
        val shown = if (refresh) emptyList() else records.value?.data.orEmpty()
        records.value = RequestStatusBean(ReqState.LOADING)
        disposables.add(ApiClient.getLiveService().getGiftRecords(uid, shown.size).compose(RxSchedulers.ioToMain()).subscribe({ rsp ->
            val page = rsp.data.orEmpty()
            records.value = when {
                rsp.dmError != 0 -> RequestStatusBean(ReqState.FAIL, rsp.dmError, rsp.errorMsg)
                else -> RequestStatusBean(ReqState.SUCCESS, data = shown + page)
            }
        }, {
            records.value = RequestStatusBean(ReqState.FAIL)
        }))
    }

    /** Thanks the sender of record [recordId] (the row shows itself thanked). */
    fun sendThank(recordId: Int) {
        disposables.add(ApiClient.getLiveService().thankGiftRecord(recordId).compose(RxSchedulers.ioToMain()).subscribe({}, {}))
    }

    /** Lets the room's admins see its gift records, or not. */
    fun updateAdminVisible(visible: Boolean) {
        val uid = anchorUid ?: return
        disposables.add(ApiClient.getLiveService().setGiftRecordAdminVisible(uid, visible).compose(RxSchedulers.ioToMain())
            .subscribe({}, {}))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
